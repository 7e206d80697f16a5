/*
 * Shows the camera screen's top banner container when state is 0 and hides it for any other state,
 * each time the callback is invoked.
 */
package app.camera.listeners

import app.common.hideView
import app.common.showView
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity

class CameraBannerAction(private val activity: CameraActivity, private val state: Int) :
    () -> Unit {
    override fun invoke() {
        when (state) {
            0 -> {
                activity.binding.flTopBanner.showView()
            }

            else -> {
                activity.binding.flTopBanner.hideView()
            }
        }
    }
}
