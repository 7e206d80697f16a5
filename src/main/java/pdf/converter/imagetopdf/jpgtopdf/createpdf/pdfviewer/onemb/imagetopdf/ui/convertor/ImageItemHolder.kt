package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor

import a2.h_2
import a2.z
import android.Manifest
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.core.app.ActivityCompat
import app.ui.SelectableItemHolder
import camera.CameraIntents
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import converter.ImageLoadListener
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import app.common.CallbackHolder
import utils.hasCameraPermission
import utils.showMessageDialogWithDefaults

@Keep
class ImageItemHolder(itemView: View) : SelectableItemHolder<String>(itemView) {

    companion object {
        private fun showOptionsDialog(view: View, itemView: View) {
            (itemView.context as? PDFConvertorActivity)?.let {
                showMessageDialogWithDefaults(
                    it,
                    view.context.getString(R.string.select_a_photo),
                    view.context.getString(R.string.camera),
                    view.context.getString(R.string.gallery),
                    view.context.getString(R.string.cancel),
                    { clicked -> onCameraClick(it, clicked) },
                    { clicked -> onHelpClick(it, clicked) }
                )

            }
        }
        private fun onHelpClick(it: PDFConvertorActivity, view: View) {
            CallbackHolder.openGallery(it)
        }
        private fun onCameraClick(activity: PDFConvertorActivity, view: View) {
            if (hasCameraPermission(activity)) {
                CameraIntents.openCamera(activity)
            } else {
                // The permission result comes back under request code 343, so the result handler
                // must check the same code.
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 343)
            }
        }
    }

    private fun updateSelection(show: Boolean, select: Boolean) = run {
        // "add_image" marks the add tile, which has no selection views. The selection state is
        // ignored for it.
        if (mObject == "add_image") {
            Unit
        } else {
            itemView.apply {
                findViewById<CheckBox>(R.id.cbSelectedUnselected).visibility =
                    if (show) View.VISIBLE else View.GONE

                findViewById<View>(R.id.tvSelectionIndex).visibility =
                    if (show) View.VISIBLE else View.GONE
                // The checked state is set even when the box is hidden, so it is already correct
                // when selection mode is shown.
                findViewById<CheckBox>(R.id.cbSelectedUnselected).isChecked = select
            }
        }
    }

    override fun bindData(
        data: String,
        position: Int,
        count: Int,
        showSelection: Boolean,
        isSelected: Boolean
    ) {
        super.bindData(data, position, count, null)
        // The add tile gets a click listener that opens the camera/gallery chooser. Photo tiles
        // get an image load instead.
        if (data == "add_image") {
            itemView.setOnClickListener { showOptionsDialog(itemView, it) }
        } else {

            Glide.with(itemView.context).load(data).T(0.5f).M(ImageLoadListener(0))
                .apply(
                    RequestOptions().transform(
                        h_2(),
                        z(20)
                    )
                ).into(itemView.findViewById<ImageView>(R.id.ivPdf))
        }
        // This runs for both tile kinds, so every bind resets the visibility left over from a
        // recycled holder.
        updateSelection(showSelection, isSelected)
    }

    override fun onPayLoad(
        payloads: List<Any>,
        showSelection: Boolean,
        select: Boolean
    ) {
        // Payload summary built for the debug log
        payloads.joinToString("---") { it.toString() }
        f.a_2.l()
        // A payload rebind only refreshes the selection views, so the image is not reloaded.
        updateSelection(showSelection, select)
    }


}
