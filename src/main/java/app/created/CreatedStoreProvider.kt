/*
 * Returns the activity's ViewModelStore in mode 0 and its default ViewModel creation extras in any
 * other mode.
 */
package app.created

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.created.PDFCreatedActivity

class CreatedStoreProvider(private val activity: PDFCreatedActivity, private val mode: Int) : () -> Any {
    override fun invoke(): Any = when (mode) {
        0 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
