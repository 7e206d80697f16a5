/*
 * Maps one pdf_data row, found by id, to a PDFData over a Room connection. The class is the
 * Function1 that PdfDataDaoImpl.findById gives to the invalidation tracker, so invoke runs each
 * time that LiveData recomputes. It prepares a statement, binds the id, reads the columns by name
 * and closes the statement in every case.
 */
package app.data.pdfdata;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

import converter.Converters;

import java.util.ArrayList;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;

/**
 * Query for the row with id pdfId. invoke takes a SQLiteConnection and returns its PDFData, or null
 * when no row matches.
 */
public final class PdfDataByIdQuery implements Function1 {
    public final PdfDataDaoImpl dao;
    public final int pdfId;

    public PdfDataByIdQuery(PdfDataDaoImpl dao, int pdfId) {
        this.dao = dao;
        this.pdfId = pdfId;
    }

    @Override
    public Object invoke(Object obj) {
        SQLiteStatement statement = ((SQLiteConnection) obj).prepare("select * from pdf_data where id = ? LIMIT 1");
        Object result = null;
        try {
            statement.bindLong(1, this.pdfId);
            // Column indexes are looked up by name rather than by position, so the column order of
            // select * does not matter; a missing column throws instead.
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int imageUrisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "imageUris");
            int dateCreatedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dateCreated");
            int pathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "path");
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int isNewIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isNew");
            // step returns false when no row has this id, which leaves result null.
            if (statement.step()) {
                String name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                String imageUrisJson = statement.isNull(imageUrisIndex) ? null : statement.getText(imageUrisIndex);
                // imageUris is stored as a single text value and is rebuilt into a list by
                // Converters.parseList.
                ArrayList imageUris = Converters.parseList(imageUrisJson);
                long dateCreated = statement.getLong(dateCreatedIndex);
                String path = statement.isNull(pathIndex) ? null : statement.getText(pathIndex);
                // id and isNew are read as long and narrowed to int; isNew stays a number rather
                // than a boolean.
                int id = (int) statement.getLong(idIndex);
                int isNew = (int) statement.getLong(isNewIndex);
                result = new PDFData(name, imageUris, dateCreated, path, id, isNew);
            }
            return result;
        } finally {
            statement.close();
        }
    }
}
