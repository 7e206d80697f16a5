package app.camera

import android.app.Activity
import android.content.Intent
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity

/**
 * Opens the camera for a result. The captured (and edited) pages come back under request code
 * 34964 as the result's data or clip data, which Home and the convertor both import.
 */
object CameraLauncher {
    const val REQUEST_CODE_CAMERA = 34964

    @JvmStatic
    fun openCamera(activity: Activity) {
        activity.startActivityForResult(Intent(activity, CameraActivity::class.java), REQUEST_CODE_CAMERA)
    }
}
