/*
 * Appends new image URIs to the view model's current PDFData, marks it as new with no path, and
 * inserts it through the DAO.
 */
package app.convertor.tasks

import app.data.pdfdata.PdfDataDaoImpl

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM

class SavePdfDataTask(
    private val vm: ConvertorVM,
    private val uris: Array<String>
) {
    /**
     * Returns the DAO's insert result. Returns null when the view model holds no PDFData, and then
     * nothing is written.
     */
    fun run(): Array<Long>? {
        val pdfData = vm.pdfData.value as PDFData?
        var result: Array<Long>? = null
        if (pdfData != null) {
            // Changes the object held by the view model in place, before the insert.
            pdfData.imageUris.addAll(uris.toList())
            pdfData.path = null
            pdfData.isNew = 1
            // Throws ClassCastException if the view model's db is not a PdfDataDaoImpl.
            val dao = vm.db as PdfDataDaoImpl
            val data = arrayOf(pdfData)
            result = dao.insertAll(* data)
        }
        return result
    }
}
