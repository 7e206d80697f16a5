package app.data.pdfdata;

import app.room.ipc.KeyRangeIterator;
import app.room.ipc.StatusMessage;

import dbinfo.TableReader;

import schema.ColumnSpec;
import schema.TableSpec;

import sql.DbConnection;

import java.util.HashMap;
import java.util.HashSet;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.ITPDatabase_Impl;

public final class PdfDataSchemaCallback extends KeyRangeIterator {
    public final ITPDatabase_Impl database;

    public PdfDataSchemaCallback(ITPDatabase_Impl database) {
        // The first hash is the identity hash that createAllTables writes into room_master_table,
        // so the two strings must stay equal.
        super(2, "893eb24e38810ecc8d92640ed6727f76", "bccaa20fcc632450aeddaa58414a18bf");
        this.database = database;
    }

    @Override
    public final void createAllTables(DbConnection connection) {
        // These definitions must match the ColumnSpec entries in checkIntegrity, or a freshly
        // created table fails the check. path is the only nullable column.
        com.bumptech.glide.e_2.g(connection, "CREATE TABLE IF NOT EXISTS `pdf_data` (`name` TEXT NOT NULL, `imageUris` TEXT NOT NULL, `dateCreated` INTEGER NOT NULL, `path` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isNew` INTEGER NOT NULL)");
        com.bumptech.glide.e_2.g(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 means repeated runs keep a single row holding the
        // hash.
        com.bumptech.glide.e_2.g(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '893eb24e38810ecc8d92640ed6727f76')");
    }

    @Override
    public final void dropAllTables(DbConnection connection) {
        com.bumptech.glide.e_2.g(connection, "DROP TABLE IF EXISTS `pdf_data`");
    }

    @Override
    public final void onCreate(DbConnection connection) {}

    @Override
    public final void onOpen(DbConnection connection) {
        this.database.initConnection(connection);
    }

    @Override
    public final void onPostMigrate(DbConnection connection) {}

    @Override
    public final void onPreMigrate(DbConnection connection) {
        com.bumptech.glide.e_2.f(connection);
    }

    @Override
    public final StatusMessage checkIntegrity(DbConnection connection) {
        // Expected layout: six columns, with id as the primary key and no foreign keys or indices.
        // Any difference from the table read from the connection returns a failure naming both
        // layouts.
        HashMap columnsMap = new HashMap(6);
        columnsMap.put("name", new ColumnSpec(0, "name", "TEXT", null, true, 1));
        columnsMap.put("imageUris", new ColumnSpec(0, "imageUris", "TEXT", null, true, 1));
        columnsMap.put("dateCreated", new ColumnSpec(0, "dateCreated", "INTEGER", null, true, 1));
        columnsMap.put("path", new ColumnSpec(0, "path", "TEXT", null, false, 1));
        columnsMap.put("id", new ColumnSpec(1, "id", "INTEGER", null, true, 1));
        columnsMap.put("isNew", new ColumnSpec(0, "isNew", "INTEGER", null, true, 1));
        HashSet foreignKeys = new HashSet(0);
        HashSet indices = new HashSet(0);
        TableSpec expected = new TableSpec("pdf_data", columnsMap, foreignKeys, indices);
        TableSpec currentInfo = TableReader.readTable(connection, "pdf_data");
        if (!expected.equals(currentInfo)) {
            return new StatusMessage(false, "pdf_data(pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData).\n Expected:\n" + expected + "\n Found:\n" + currentInfo);
        }
        return new StatusMessage(true, null);
    }
}
