/*
 * Runs the activity's document load in a fixed order: update the UI, load the intent URIs, request
 * the document by docId through a mode-0 ConvertorObserver, then refresh the UI.
 */
package app.convertor.tasks

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity

class DocumentLoader(private val activity: PDFConvertorActivity) {
    suspend fun run() {
        with(activity) {
            updateUiSafely()
            loadIntentUris(activity)
            activity.viewModel.getDocByID(docId, ConvertorObserver(activity, 0))
            refreshUi()
        }
    }
}
