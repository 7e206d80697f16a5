/*
 * Doubles the progress bar's scale and opens the PDF when `fileUri` is set. It titles the screen
 * with `fileName`, copying it into `ScreenHelper.currentTitle`.
 */
package app.viewer.actions

import helper.ScreenHelper
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity

class ViewerLoadCoroutine(private val activity: MyPDFViewActivity){
    operator fun invoke() {
        activity.binding.progressBar.scaleX = 2f
        activity.binding.progressBar.scaleY = 2f
        if (activity.fileUri != null) {
            activity.fileUri?.let { activity.openPdf(it) }
        }
        activity.setTitle(activity.fileName.toString().also { ScreenHelper.currentTitle = it })
    }


}
