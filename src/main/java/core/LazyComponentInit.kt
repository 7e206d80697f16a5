package core

import androidx.room.Room
import app.data.pdfdata.DatabaseHandle
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.ITPDatabase

/**
 * Builds the app's Room database on first use and yields its pdf_data DAO.
 */
class LazyComponentInit(private val app: PDFConvertorApp, private val kind: Int) : () -> DatabaseHandle {
    override fun invoke(): DatabaseHandle =
        Room.databaseBuilder(app, ITPDatabase::class.java, DATABASE_NAME).build().getPdfDao()

    companion object {
        const val DATABASE_NAME = "itp_database"
    }
}
