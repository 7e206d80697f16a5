/*
 * Data access for the pdf_data table, built over ITPDatabase_Impl. findById returns LiveData
 * driven by PdfDataByIdQuery. insertAll hands its work to InsertAllTask, and updateNameAndPath
 * runs a prepared UPDATE. Both write methods go through the same e_2.u call with the database and
 * the flags false and true, and each casts the Object that call returns.
 */
package app.data.pdfdata;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;

import app.holder.PdfDataUpdateAdapter;

import dao.InsertAllTask;

import converter.Converters;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.ITPDatabase_Impl;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;

public final class PdfDataDaoImpl implements DatabaseHandle {
    public final PdfDataInsertAdapter insertAdapter;
    public final ITPDatabase_Impl database;
    public final EntityDeletionOrUpdateAdapter<PDFData> deleteAdapter;
    public final Converters converters = new Converters();

    public PdfDataDaoImpl(ITPDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new PdfDataInsertAdapter(this);
        this.deleteAdapter = new PdfDataUpdateAdapter(this);
    }

    /**
     * Live data for pdf_data: the query runs with id i bound, again whenever the table changes.
     */
    public final LiveData<PDFData> findById(int i) {
        String[] tables = {"pdf_data"};
        PdfDataByIdQuery query = new PdfDataByIdQuery(this, i);
        // The tracker watches the tables named in the array. The false flag asks for the query to
        // run outside a transaction.
        return database.getInvalidationTracker().createLiveData(tables, false, query);
    }

    /**
     * Items are inserted through InsertAllTask. The call's result is cast to Long[], so any other
     * return type fails with ClassCastException.
     */
    public final Long[] insertAll(PDFData... items) {
        InsertAllTask adapter = new InsertAllTask(this, items, 0);
        return (Long[]) com.bumptech.glide.e_2.u(this.database, false, true, adapter);
    }

    public final int updateNameAndPath(int id, String name, String path) {
        // The lambda runs on the connection that e_2.u supplies. Its changed-row count is cast to
        // Integer and unboxed, so 0 means no row had that id.
        return (Integer) com.bumptech.glide.e_2.u(this.database, false, true, connection -> {
            androidx.sqlite.SQLiteStatement statement = connection.prepare("UPDATE pdf_data SET name = ?, path = ? WHERE id = ?");
            try {
                statement.bindText(1, name);
                statement.bindText(2, path);
                statement.bindLong(3, id);
                statement.step();
                // getTotalChangedRows reports the changes made by the statement just stepped, so
                // it has to come after step.
                return androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(connection);
            } finally {
                statement.close();
            }
        });
    }
}
