package callbacks

import app.common.hideView
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity

/**
 * The camera screen's native-ad result: when the ad fails to load, its top slot is hidden.
 */
class CameraAdFailedCallback(private val activity: CameraActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        activity.binding.flTopBanner.hideView()
    }
}
