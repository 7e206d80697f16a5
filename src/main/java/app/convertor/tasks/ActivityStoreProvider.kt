/*
 * Returns the activity's ViewModel store when mode is 0, and its default ViewModel creation extras
 * for any other mode.
 */
package app.convertor.tasks

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity

class ActivityStoreProvider(
    private val activity: PDFConvertorActivity,
    private val mode: Int
) : Function0<Any> {
    override fun invoke(): Any = when (mode) {
        0 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
