package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The camera screen's views (layout activity_camera), built by CameraActivity. Its listeners name
 * the same views by their roles: the btn... and other role names below.
 */
class CameraActivityBinding(
    private val rootView: ConstraintLayout,
    val captureButton: ImageView,
    val actionButton: ImageButton,
    val thumbnailContainer: ConstraintLayout,
    val bottomBar: ConstraintLayout,
    val nativeAdContainer: FrameLayout,
    val adPlaceholder: FrameLayout,
    val flashIcon: ImageView,
    val thumbnailImage: ImageView,
    val previewView: PreviewView,
    val imageCountText: TextView,
    val flashText: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    val cameraPreview: PreviewView get() = previewView
    val btnCapture: ImageView get() = captureButton
    val btnBack: ImageButton get() = actionButton
    // The flash control: the bar holding the flash icon and its label.
    val btnFlash: View get() = bottomBar
    val btnGallery: ImageView get() = thumbnailImage
    val btnThumbPreview: ConstraintLayout get() = thumbnailContainer
    val countText: TextView get() = imageCountText
    val flTopBanner: FrameLayout get() = nativeAdContainer
}
