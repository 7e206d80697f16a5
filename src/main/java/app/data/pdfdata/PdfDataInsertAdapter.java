/*
 * Supplies Room with the insert SQL and binds a PDFData's fields to its six placeholders by
 * position. The adapter keeps a reference to the DAO it serves.
 */
package app.data.pdfdata;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import converter.Converters;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;

/**
 * Inserts a pdf_data row, replacing the row with the same id; id 0 gets a new id.
 */
public final class PdfDataInsertAdapter extends EntityInsertAdapter<PDFData> {
    public final PdfDataDaoImpl dao;

    public PdfDataInsertAdapter(PdfDataDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    protected String createQuery() {
        // nullif(?, 0) sends NULL for the id when it is 0, which lets the table choose the id, and
        // OR REPLACE overwrites any row that already has a non-zero id.
        return "INSERT OR REPLACE INTO `pdf_data` (`name`,`imageUris`,`dateCreated`,`path`,`id`,`isNew`) VALUES (?,?,?,?,nullif(?, 0),?)";
    }

    @Override
    protected void bind(SQLiteStatement statement, PDFData entity) {
        // Positions 1 to 6 follow the column list in createQuery, with the id at 5 and isNew at 6,
        // so the SQL and these binds must change together.
        statement.bindText(1, entity.getName());
        statement.bindText(2, Converters.fromList(entity.getImageUris()));
        statement.bindLong(3, entity.getDateCreated());
        // path may be null, and then it is stored as SQL NULL.
        if (entity.getPath() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, entity.getPath());
        }
        statement.bindLong(5, entity.getId());
        statement.bindLong(6, entity.isNew());
    }
}
