/*
 * Creates, drops and checks the pdf_data table for Room's open process. The first identity hash
 * passed to the superclass is the same one that createAllTables writes into room_master_table.
 * onValidateSchema compares the live table with an expected TableInfo and, on a mismatch, reports
 * both descriptions.
 */
package app.data.pdfdata;

import androidx.room.RoomOpenDelegate;
import androidx.room.RoomOpenDelegate.ValidationResult;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;
import java.util.HashSet;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.ITPDatabase_Impl;

public final class PdfDataSchemaCallback extends RoomOpenDelegate {
    public final ITPDatabase_Impl database;

    public PdfDataSchemaCallback(ITPDatabase_Impl database) {
        // 2 is the schema version. The first hash is the one that createAllTables stores under id
        // 42, and the second is passed as the legacy identity hash.
        super(2, "893eb24e38810ecc8d92640ed6727f76", "bc62514b1a9f68e91a774ccc4c8d8505");
        this.database = database;
    }

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // IF NOT EXISTS makes a rerun harmless. This column list must stay in step with the
        // TableInfo built in onValidateSchema, or validation fails.
        com.bumptech.glide.e_2.g(connection, "CREATE TABLE IF NOT EXISTS `pdf_data` (`name` TEXT NOT NULL, `imageUris` TEXT NOT NULL, `dateCreated` INTEGER NOT NULL, `path` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isNew` INTEGER NOT NULL)");
        com.bumptech.glide.e_2.g(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps a single row that holds the current hash.
        com.bumptech.glide.e_2.g(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '893eb24e38810ecc8d92640ed6727f76')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        com.bumptech.glide.e_2.g(connection, "DROP TABLE IF EXISTS `pdf_data`");
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {}

    @Override
    public final void onOpen(SQLiteConnection connection) {
        // Hands each opened connection to the database so that its own connection setup runs.
        this.database.initConnection(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {}

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        com.bumptech.glide.e_2.f(connection);
    }

    @Override
    public final ValidationResult onValidateSchema(SQLiteConnection connection) {
        HashMap columnsMap = new HashMap(6);
        columnsMap.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        columnsMap.put("imageUris", new TableInfo.Column("imageUris", "TEXT", true, 0, null, 1));
        columnsMap.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
        columnsMap.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        // Only id has primary-key position 1, and the others use 0. path is the one column marked
        // nullable, matching the CREATE statement.
        columnsMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        columnsMap.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, 1));
        HashSet foreignKeys = new HashSet(0);
        HashSet indices = new HashSet(0);
        TableInfo expected = new TableInfo("pdf_data", columnsMap, foreignKeys, indices);
        TableInfo currentInfo = TableInfo.read(connection, "pdf_data");
        // TableInfo equality covers the table name, columns, foreign keys and indices, so any
        // drift in type, nullability or key makes the result invalid.
        if (!expected.equals(currentInfo)) {
            return new ValidationResult(false, "pdf_data(pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData).\n Expected:\n" + expected + "\n Found:\n" + currentInfo);
        }
        return new ValidationResult(true, null);
    }
}
