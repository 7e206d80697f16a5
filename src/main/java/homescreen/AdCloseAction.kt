package homescreen

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

// Runs the deferred action once the interstitial before it is gone. The ad layer may call it
// twice (offline, and again when the held ad still shows): only the first call acts.
class AdCloseAction(
    private val activity: HomeActivity,
    private val action: () -> Any?,
    private val kind: Int,
) : () -> Unit {
    private var done = false

    override fun invoke() {
        if (done) return
        done = true
        if (!activity.isFinishing) action()
    }
}
