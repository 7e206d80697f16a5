package dao;

import androidx.sqlite.SQLiteConnection;

import app.data.pdfdata.PdfDataDaoImpl;

import kotlin.jvm.functions.Function1;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;

/**
 * The pdf_data writes run on a connection: kind 0 inserts the items and returns their ids
 * (Long[]), kind 1 updates them by id and returns the count of rows changed.
 */
public final class InsertAllTask implements Function1 {
    public final PdfDataDaoImpl dao;
    public final PDFData[] items;
    public final int kind;

    public InsertAllTask(PdfDataDaoImpl dao, PDFData[] items, int kind) {
        this.dao = dao;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        if (kind == 0) {
            return dao.insertAdapter.insertAndReturnIdsArrayBox((SQLiteConnection) connection, items);
        }
        return dao.deleteAdapter.handleMultiple(items);
    }
}
