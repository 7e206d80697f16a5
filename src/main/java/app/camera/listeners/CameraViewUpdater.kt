/*
 * Applies one UI change to the camera screen on demand. Kind 0 attaches CameraClickListener
 * actions 1 to 4 to the capture, flash, gallery and back buttons. Kind 1 loads lastPhoto into the
 * gallery button through Glide, then updates the image count and the thumbnails.
 */
package app.camera.listeners

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity

/**
 * kind chooses the update: 0 wires the buttons, 1 shows the newest photo, and any other
 * value hides the preview.
 */
class CameraViewUpdater(private val activity: CameraActivity, private val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                activity.binding.btnCapture.setOnClickListener(
                    CameraClickListener(
                        activity,
                        1
                    )
                )
                activity.binding.btnFlash.setOnClickListener(CameraClickListener(activity, 2))
                activity.binding.btnGallery.setOnClickListener(CameraClickListener(activity, 3))
                activity.binding.btnBack.setOnClickListener(CameraClickListener(activity, 4))
            }

            1 -> {
                // Show thumb preview updates
                activity.binding.btnThumbPreview.visibility = View.VISIBLE
                // Glide.with rejects a destroyed activity, so the load is skipped while the
                // activity is finishing, destroyed or changing configuration. The count and the
                // thumbnails still update afterwards.
                if (!activity.isFinishing && !activity.isDestroyed && !activity.isChangingConfigurations) {
                    Glide.with(activity)
                        .load(activity.lastPhoto)
                        .apply(
                            RequestOptions().transform(
                                CenterCrop(),
                                RoundedCorners(activity.resources.getDimension(R.dimen._10sdp).toInt())
                            )
                        )
                        .into(activity.binding.btnGallery)
                }
                activity.binding.countText.text = CameraActivity.images.size.toString()
                CameraActivity.refreshThumbnails(activity)
            }

            else -> {
                CameraActivity.refreshThumbnails(activity)
                activity.binding.btnThumbPreview.visibility = View.GONE
            }
        }
    }
}
