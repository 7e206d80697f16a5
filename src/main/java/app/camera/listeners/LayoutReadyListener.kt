package app.camera.listeners

import android.view.ViewTreeObserver
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.common.hasCameraPermission
import app.common.showMessageDialogWithDefaults
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity
import tasks.FutureCompletionTask

/**
 * Type 0 (activity is a CameraActivity) starts the camera once the preview has a size. The other
 * types were appcompat's popup listeners: see LayoutReadyPopupListener.
 */
class LayoutReadyListener(private val activity: Any?, private val type: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (type) {
            0 -> {

                // No camera permission: show a message dialog whose buttons close the screen
                if (!(activity as CameraActivity).hasCameraPermission()) {

                    (activity as CameraActivity).showMessageDialogWithDefaults(
                        message = activity.getString(R.string.app_name_requires_camera_permission),
                        btnCallback1 = CameraClickListener(activity, 5),
                        btnCallback2 = CameraClickListener(activity, 6)
                    )


                } else {
                    // Permission granted: get the shared camera provider, then continue on the main
                    // thread, where the completion task binds the camera to this screen.
                    val providerFuture = ProcessCameraProvider.getInstance(activity)
                    providerFuture.addListener(
                        FutureCompletionTask(1, activity, providerFuture),
                        ContextCompat.getMainExecutor(activity)
                    )
                }

                // remove listener after first call (avoid repeat layout callbacks)
                activity.binding.cameraPreview.viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
            }
        }
    }
}
