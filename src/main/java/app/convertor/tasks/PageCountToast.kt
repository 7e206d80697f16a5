/*
 * Builds the page-count message and hands it to the activity's pendingFile callback, if one is
 * set.
 */
package app.convertor.tasks

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity

class PageCountToast(
    private val activity: PDFConvertorActivity,
    private val pageStart: Int,
    private val totalPages: Int
) {
    fun run() {
        // pageStart is zero-based. For example, pageStart 2 with 10 pages formats as 3 and 10.
        val text = activity.getString(R.string.total_pages, pageStart + 1, totalPages)
        activity.pendingFile?.invoke(text)
    }
}
