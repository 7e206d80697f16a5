package app.holder

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.sqlite.db.SupportSQLiteStatement

import app.data.pdfdata.PdfDataDaoImpl

import converter.Converters

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData

/**
 * The pdf_data UPDATE binding of [PdfDataDaoImpl] (ProxyHolder kind 21): one row, found by its id.
 */
class PdfDataUpdateAdapter(dao: PdfDataDaoImpl) : EntityDeletionOrUpdateAdapter<PDFData>(dao.database) {
    override fun createQuery(): String =
        "UPDATE OR ABORT `pdf_data` SET `name` = ?,`imageUris` = ?,`dateCreated` = ?,`path` = ?,`id` = ?,`isNew` = ? WHERE `id` = ?"

    /**
     * Parameters are bound by position 1 to 7, and the id is bound at both 5 and 7. The
     * statement's placeholders must follow this order. isNew is stored as it is held, 1 or 0.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: PDFData) {
        val data = entity
        val name = data.name
        if (name == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, name)
        }
        val imageUris = data.imageUris
        val joinedUris = Converters.fromList(imageUris)
        if (joinedUris == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, joinedUris)
        }
        statement.bindLong(3, data.dateCreated.toLong())
        val path = data.path
        if (path == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, path)
        }
        statement.bindLong(5, data.id.toLong())
        statement.bindLong(6, data.isNew.toLong())
        statement.bindLong(7, data.id.toLong())
    }
}
