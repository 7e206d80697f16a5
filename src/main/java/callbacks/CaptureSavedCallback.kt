package callbacks

import android.net.Uri
import android.widget.Toast
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import app.camera.listeners.CameraViewUpdater
import listeners.CapturedImage
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity
import java.io.File

/**
 * The result of one capture into file. The camera reports on its executor, so the list, the
 * thumbnail, the count and the buttons are updated on the main thread. The call site passes
 * (false, 24); no other form is used.
 */
class CaptureSavedCallback(
    private val activity: CameraActivity,
    private val file: File,
    private val flag: Boolean,
    private val kind: Int
) : ImageCapture.OnImageSavedCallback {

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        val uri = outputFileResults.savedUri ?: Uri.fromFile(file)
        activity.runOnUiThread {
            CameraActivity.images.add(CapturedImage(uri))
            activity.lastPhoto = uri
            CameraViewUpdater(activity, 1).run()
            reenableButtons()
        }
    }

    override fun onError(exception: ImageCaptureException) {
        activity.runOnUiThread {
            Toast.makeText(activity, exception.message, Toast.LENGTH_SHORT).show()
            reenableButtons()
        }
    }

    // The capture click disabled the capture and flash buttons.
    private fun reenableButtons() {
        CameraActivity.enableButtons(activity)
        activity.binding.btnFlash.isEnabled = true
    }
}
