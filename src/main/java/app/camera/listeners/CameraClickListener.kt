/*
 * Handles taps on the camera screen, with actionId choosing the action: 0 discards the images and
 * exits, 1 captures a photo, 2 toggles the torch, 3 opens the image editor, 4 goes back, and 5 or
 * any other value finishes the activity. A capture writes a timestamped JPEG into the app's files
 * directory on cameraExecutor and hands the saved file to CaptureSavedCallback.
 */
package app.camera.listeners

import android.animation.FloatEvaluator
import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import android.widget.Toast
import callbacks.CaptureSavedCallback
import output.PhotoOutputOptions
import java.io.File
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.EditImagesActivity

// ─── Click listeners ───────────────────────────────────────────────────────────
class CameraClickListener(private val activity: CameraActivity, private val actionId: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            0 -> CameraActivity.discardImagesAndExit(activity)

            1 -> {


                // A capture happens only while the shared images list is below maxImages. For
                // example, with maxImages of 3 and 3 images stored, the limit toast shows instead.
                if (CameraActivity.images.size < activity.maxImages) {

                    // Gives the preview a brief flash: alpha goes 1 → 0.5 → 1 over 50 ms and plays
                    // once.
                    ObjectAnimator.ofFloat(activity.binding.cameraPreview, "alpha", 1f, 0.5f, 1f)
                        .apply {
                            duration = 50
                            setEvaluator(FloatEvaluator())
                            repeatCount = 0
                        }.start()
                    // Both buttons are disabled before the capture starts. If imageCapture is
                    // null, nothing is captured.
                    activity.binding.btnCapture.isEnabled = false
                    activity.binding.btnFlash.isEnabled = false
                    // The current-millis suffix gives each capture its own file name inside
                    // filesDir.
                    activity.imageCapture?.let { capture ->
                        val photoFile = File(
                            activity.filesDir,
                            "itp_captured_image_${System.currentTimeMillis()}.jpg"
                        )
                        val outputOptions = PhotoOutputOptions(photoFile)

                        // The save runs on cameraExecutor, and CaptureSavedCallback receives
                        // photoFile. The false and 24 arguments are passed as they stand.
                        capture.takePicture(
                            outputOptions,
                            activity.cameraExecutor,
                            CaptureSavedCallback(activity, photoFile, false, 24)
                        )
                    }
                } else {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.limitof250Reached),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }

            }

            2 -> {
                // The flag flips first, so enableTorch and updateIcons both read the new
                // state.
                activity.isCapturing = !activity.isCapturing
                // camera can be null, and then only the flag and the icons change.
                activity.camera?.cameraControl?.enableTorch(activity.isCapturing)
                activity.updateIcons()
            }

            3 -> {

                val intent = Intent(activity, EditImagesActivity::class.java)
                // Together with CLEAR_TOP, an EditImagesActivity already on the back stack is
                // reused and the activities above it are cleared, rather than stacking a new
                // editor.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Request code 2123 tags the editor's result when it returns to this activity.
                activity.startActivityForResult(intent, 2123)

            }


            4 -> {
                activity.onBackPressed()
            }

            5 -> activity.finish()
            else -> activity.finish()
        }
    }
}
