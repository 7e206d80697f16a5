package tasks

import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity
import java.util.concurrent.Future

/**
 * Runs on the main thread once the camera provider is ready. Kind 1 is the camera setup: the
 * preview and the capture use case are bound to the camera screen's lifecycle, and the camera is
 * kept for the torch.
 */
class FutureCompletionTask(
    private val kind: Int,
    private val activity: CameraActivity,
    private val future: Future<ProcessCameraProvider>
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                if (activity.isFinishing || activity.isDestroyed) return
                try {
                    val provider = future.get()
                    val preview = Preview.Builder().build()
                    preview.setSurfaceProvider(activity.binding.previewView.surfaceProvider)
                    val imageCapture = ImageCapture.Builder().build()
                    provider.unbindAll()
                    activity.camera = provider.bindToLifecycle(
                        activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture
                    )
                    activity.imageCapture = imageCapture
                } catch (e: Exception) {
                    Log.e("CameraActivity", "Use case binding failed", e)
                }
            }
        }
    }
}
