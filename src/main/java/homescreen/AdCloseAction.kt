package homescreen

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

// Runs the deferred action once the interstitial before it is gone.
class AdCloseAction(
    private val activity: HomeActivity,
    private val action: () -> Any?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (!activity.isFinishing) action()
    }
}
