/*
 * Runs a parameterized lookup on pdf_data and maps the matching row onto a PDFData; the prepared
 * statement is closed whether a row is found, none is, or reading fails.
 */
package query;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.data.pdfdata.PdfDataDaoImpl;

import converter.Converters;

import kotlin.jvm.functions.Function1;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;

/**
 * Query for the first row named name; invoke takes a SQLiteConnection and returns its PDFData, or
 * null when no row matches.
 */
public final class SearchByNameQuery implements Function1 {
    public final PdfDataDaoImpl dao;
    public final String name;

    public SearchByNameQuery(PdfDataDaoImpl dao, String name) {
        this.dao = dao;
        this.name = name;
    }

    @Override
    public Object invoke(Object connection) {
        // LIMIT 1 keeps only the first row when several share the name; the name is bound to the
        // placeholder, not spliced into the SQL.
        SQLiteStatement statement = ((SQLiteConnection) connection).prepare("select * from pdf_data where name = ? LIMIT 1");
        try {
            statement.bindText(1, name);
            if (!statement.step()) {
                return null;
            }
            // Only path is checked for SQL NULL; its index is fetched once because it is used
            // twice, and a missing column makes the lookup throw.
            int pathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "path");
            // id and isNew are read as long and narrowed to int; the imageUris text is parsed into
            // a list.
            return new PDFData(
                    statement.getText(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name")),
                    Converters.parseList(statement.getText(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "imageUris"))),
                    statement.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dateCreated")),
                    statement.isNull(pathIndex) ? null : statement.getText(pathIndex),
                    (int) statement.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id")),
                    (int) statement.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isNew")));
        } finally {
            statement.close();
        }
    }
}
