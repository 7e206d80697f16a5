package app.data.pdfdata;

import J6.l_2;

import converter.Converters;

import sql.DbConnection;
import sql.DbStatement;

import sqlutil.FileOperationHolder;

import java.util.ArrayList;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;

/**
 * Query for the row with id pdfId. invoke takes a DbConnection and returns its PDFData, or null
 * when no row matches.
 */
public final class PdfDataByIdQuery implements l_2 {
    public final PdfDataDaoImpl dao;
    public final int pdfId;

    public PdfDataByIdQuery(PdfDataDaoImpl dao, int pdfId) {
        this.dao = dao;
        this.pdfId = pdfId;
    }

    @Override
    public Object invoke(Object obj) {
        int i = this.pdfId;
        dao.getClass();
        DbStatement statement = ((DbConnection) obj).prepare("select * from pdf_data where id = ? LIMIT 1");
        Object result = null;
        try {
            statement.bindLong(1, i);
            // Columns are found by name on the statement, so the column order of "select *" does
            // not matter here.
            int nameIndex = FileOperationHolder.columnIndexOf(statement, "name");
            int imageUrisIndex = FileOperationHolder.columnIndexOf(statement, "imageUris");
            int dateCreatedIndex = FileOperationHolder.columnIndexOf(statement, "dateCreated");
            int pathIndex = FileOperationHolder.columnIndexOf(statement, "path");
            int idIndex = FileOperationHolder.columnIndexOf(statement, "id");
            int isNewIndex = FileOperationHolder.columnIndexOf(statement, "isNew");
            // LIMIT 1 allows at most one row, so a single step reads it all.
            if (statement.step()) {
                String name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                String imageUrisJson = statement.isNull(imageUrisIndex) ? null : statement.getText(imageUrisIndex);
                ArrayList imageUris = Converters.parseList(imageUrisJson);
                long dateCreated = statement.getLong(dateCreatedIndex);
                String path = statement.isNull(pathIndex) ? null : statement.getText(pathIndex);
                int id = (int) statement.getLong(idIndex);
                int isNew = (int) statement.getLong(isNewIndex);
                result = new PDFData(name, imageUris, dateCreated, path, id, isNew);
            }
            return result;
        } finally {
            // Runs on every path, including when binding or reading throws.
            statement.close();
        }
    }
}
