/*
 * Runs the camera screen: it builds its view binding by hand from the inflated layout, requests a
 * native ad when allowed, and keeps a single-thread executor that onDestroy shuts down. Captured
 * images live in the companion's shared images list, which the count and thumbnail reflect and
 * which EditImagesActivity also reads. Leaving the screen empties that list, either after a result
 * comes back or after discardImagesAndExit deletes the files. The flag isCapturing is kept in step
 * with the flash icon and text through updateIcons, and onPause turns the torch off. A back press
 * only shows a message dialog while images are held.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera

import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import app.ads.AdHelper
import app.ads.AdManager
import app.ads.AdPlacement
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import callbacks.CameraAdFailedCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.c_2
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import app.common.CallbackHolder
import common.showMessageDialog
import databinding.CameraActivityBinding
import app.camera.listeners.CameraBannerAction
import app.camera.listeners.CameraClickListener
import app.camera.listeners.CameraViewUpdater
import listeners.CapturedImage
import app.camera.listeners.LayoutReadyListener
import app.ui.BaseLocaleActivity
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraActivity : BaseLocaleActivity() {
    var camera: Camera? = null
    var imageCapture: ImageCapture? = null
    /**
     * Drives the flash icon and text in updateIcons; onPause treats true as the torch being on and
     * switches it off.
     */
    var isCapturing = false
    var lastPhoto: Uri? = null
    val requestCodeCamera = 99
    val maxImages = 250
    lateinit var binding: CameraActivityBinding
    lateinit var cameraExecutor: ExecutorService

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every returned result, whatever its codes, so the count and thumbnail match the
        // shared list after any screen that returns here.
        refreshThumbnails(this)

        // -1 is Activity.RESULT_OK; only that result for request 2123 passes the returned data on
        // as this screen's result and closes it.
        if (resultCode == -1 && requestCode == 2123) {
            setResult(-1, data)
            // The list is emptied here without deleting the image files, unlike
            // discardImagesAndExit.
            images.clear()
            finish()
        }
    }

    override fun onBackPressed() {
        // With no captured images the inherited back behavior runs at once and no dialog appears.
        if (images.isEmpty()) {
            super.onBackPressed()
            return
        }
        showMessageDialog(
            this,
            getString(2131886290),
            getString(2131886178),
            getString(2131886213),
            getString(2131886176),
            CameraClickListener(this, 0),
            null,
            true
        )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val view = layoutInflater.inflate(2131492892, null, false)
        // Lookups whose result is thrown away still throw when the view is absent, so the layout
        // must contain every one of these ids.
        requireChildView(view, 2131296281) as ConstraintLayout
        val captureButton = requireChildView(view, 2131296419) as ImageView
        val actionButton = requireChildView(view, 2131296417) as ImageButton
        val thumbnailContainer = requireChildView(view, 2131296443) as ConstraintLayout
        val bottomBar = requireChildView(view, 2131296471) as ConstraintLayout
        val nativeAdContainer = requireChildView(view, 2131296652) as FrameLayout
        val adPlaceholder = requireChildView(view, 2131296653) as FrameLayout
        requireChildView(view, 2131296678) as Guideline
        requireChildView(view, 2131296679) as Guideline
        val flashIcon = requireChildView(view, 2131296771) as ImageView
        val thumbnailImage = requireChildView(view, 2131296793) as ImageView
        val previewView = requireChildView(view, 2131297154) as PreviewView
        requireChildView(view, 2131297399) as TextView
        val imageCountText = requireChildView(view, 2131297415) as TextView
        val flashText = requireChildView(view, 2131297431) as TextView
        requireChildView(view, 2131297479) as TextView
        val root = view as ConstraintLayout
        // Several arguments share a type, so a swap in this order would still compile; it must
        // match the binding's constructor.
        binding = CameraActivityBinding(
            root, captureButton, actionButton, thumbnailContainer, bottomBar, nativeAdContainer,
            adPlaceholder, flashIcon, thumbnailImage, previewView, imageCountText, flashText
        )
        setContentView(root)
        window?.statusBarColor = -16777216
        // An ad is requested only when the app is not ad-free and CallbackHolder reports a
        // connection; otherwise this code leaves the container alone.
        if (!AdHelper.isAdFree(this) && CallbackHolder.isConnected(this)) {
            val adManager = AdManager.instance
            val placement = AdPlacement.NATIVE_CAMERA_V43
            // The native layout is set on the placement's config before loadInScreenAd is called
            // with that placement.
            placement.config.setNativeAdLayout(2131492911)
            AdManager.loadInScreenAd(
                placement,
                CameraBannerAction(this, 0),
                adManager,
                binding.nativeAdContainer,
                this,
                CameraBannerAction(this, 1),
                CameraAdFailedCallback(this, 2)
            )
        }
        // One background thread, so tasks handed to it run one at a time in the order they were
        // submitted.
        cameraExecutor = Executors.newSingleThreadExecutor()
        binding.previewView.viewTreeObserver.addOnGlobalLayoutListener(LayoutReadyListener(this, 0))
        // onCreate runs on the main thread, whose looper is present, so the runnable runs there
        // about 1000 ms later.
        Handler(Looper.myLooper()!!).postDelayed(CameraViewUpdater(this, 0), 1000)
        // Sets the flash icon and text for the starting false state.
        updateIcons()
    }

    override fun onPause() {
        super.onPause()
        if (isCapturing) {
            // Only reached when the flag is true, so this always sets it to false.
            isCapturing = !isCapturing
            camera?.cameraControl?.enableTorch(false)
            updateIcons()
        }

        // Re-enabled whether or not the torch was on, so the button is usable when the screen
        // comes back.
        binding.captureButton.isEnabled = true
    }

    override fun onResume() {
        super.onResume()
        AdHelper.setAdShowing(this, false)
        updateIcons()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each creation starts its own executor, so this screen's thread ends with it.
        cameraExecutor.shutdown()
    }

    fun updateIcons() {
        // Example: false picks the first drawable and the first string, true picks the second of
        // each, so icon and label always change together.
        val drawableId = if (!isCapturing) 2131165564 else 2131165565
        binding.flashIcon.setImageDrawable(ContextCompat.getDrawable(this, drawableId))
        val textRes = if (!isCapturing) 2131886278 else 2131886279
        binding.flashText.text = getString(textRes)
    }

    // Looks up a child of the inflated layout and fails with its resource name when it is missing.
    private fun requireChildView(root: View, id: Int): View =
        c_2.l(id, root)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * Lets the companion helpers reach the inherited back behavior directly; calling onBackPressed
     * instead would show the dialog again while images are still held.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    companion object {
        /**
         * Shared by every CameraActivity instance and read by EditImagesActivity; as a companion
         * field it outlives any single activity until it is cleared.
         */
        val images = ArrayList<CapturedImage>()

        // Shows the count, and the most recent capture as the thumbnail, of the shared list.
        @JvmStatic
        fun refreshThumbnails(activity: CameraActivity) = with(activity) {
            binding.imageCountText.text = images.size.toString()
            if (images.isNotEmpty()) {
                // The corner radius comes from a dimension resource and toInt() truncates it, so
                // 12.7 px gives 12.
                Glide.with(this).load(images[images.lastIndex].uri).apply(
                    RequestOptions().transform(CenterCrop(), RoundedCorners(resources.getDimension(2131100574).toInt())))
                    .into(binding.thumbnailImage)
            }

            // With an empty list the count reads 0, no image is loaded and the container is
            // hidden.
            binding.thumbnailContainer.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
        }

        // Leaves the screen and deletes the files of all captured images.
        @JvmStatic
        fun discardImagesAndExit(activity: CameraActivity) {
            // The screen is left first; the files are deleted and the list is cleared afterwards
            // in the same call.
            activity.superOnBackPressed()
            for (image in images) {
                val uri = image.uri
                // Entries without a uri are skipped, and so are files that no longer exist; the
                // result of delete is not checked.
                if (uri != null) {
                    val file = File(uri.path)
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
            // Emptied last, so the next screen to open finds no images.
            images.clear()
        }

        @JvmStatic
        fun enableButtons(activity: CameraActivity) {
            // Turns both buttons back on and changes no other state.
            activity.binding.captureButton.isEnabled = true
            activity.binding.actionButton.isEnabled = true
        }
    }
}
