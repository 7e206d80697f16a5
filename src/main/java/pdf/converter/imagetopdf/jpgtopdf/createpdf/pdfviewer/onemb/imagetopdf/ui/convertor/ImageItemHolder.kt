/*
 * Binds one cell of an image grid. A cell whose data is the string "add_image" opens a dialog on
 * click that offers the camera or the gallery. Every other cell loads its data with Glide into
 * `ivPdf` as a center-cropped, rounded thumbnail. Both a full bind and a payload bind finish by
 * setting the selection checkbox and index from the passed flags.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import android.Manifest
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.core.app.ActivityCompat
import app.ui.SelectableItemHolder
import app.camera.CameraLauncher
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import converter.ImageLoadListener
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import app.common.CallbackHolder
import utils.hasCameraPermission
import utils.showMessageDialogWithDefaults

@Keep
class ImageItemHolder(itemView: View) : SelectableItemHolder(itemView) {

    companion object {
        /**
         * Does nothing unless the clicked view's context is a `PDFConvertorActivity`. It passes
         * the camera, gallery and cancel labels along with two handlers: one runs `onCameraClick`,
         * the other runs `onHelpClick`, which opens the gallery.
         */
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
        fun onHelpClick(it: PDFConvertorActivity, view: View) {
            CallbackHolder.openGallery(it)
        }
        /**
         * When permission is missing, this only requests CAMERA with request code 343 and does not
         * open the camera. The grant result arrives in the activity's `onRequestPermissionsResult`
         * under that code.
         */
        fun onCameraClick(activity: PDFConvertorActivity, view: View) {
            if (hasCameraPermission(activity)) {
                CameraLauncher.openCamera(activity)
            } else {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 343)
            }
        }
    }

    /**
     * The "add_image" cell is left untouched. For other cells, `show` toggles both the checkbox
     * and the index label between VISIBLE and GONE. `select` sets the checked state even when the
     * checkbox is hidden.
     */
    private fun updateSelection(show: Boolean, select: Boolean) = run {
        if (mObject == "add_image") {
            Unit
        } else {
            itemView.apply {
                findViewById<CheckBox>(R.id.cbSelectedUnselected).visibility =
                    if (show) View.VISIBLE else View.GONE

                findViewById<View>(R.id.tvSelectionIndex).visibility =
                    if (show) View.VISIBLE else View.GONE
                findViewById<CheckBox>(R.id.cbSelectedUnselected).isChecked = select
            }
        }
    }

    override fun bindData(
        data: Any?,
        position: Int,
        count: Int,
        showSelection: Boolean,
        isSelected: Boolean
    ) {
        // Selection is handled here instead of in the base class, so null goes to super for the
        // fourth argument.
        super.bindData(data, position, count, null)
        if (data == "add_image") {
            itemView.setOnClickListener { showOptionsDialog(itemView, it) }
        } else {

            // `thumbnail(0.5f)` first shows a half-resolution version. The transforms apply in
            // order: crop to fill the view, then round the corners with a radius of 20 pixels.
            Glide.with(itemView.context).load(data).thumbnail(0.5f).listener(ImageLoadListener(0))
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(20)
                    )
                ).into(itemView.findViewById<ImageView>(R.id.ivPdf))
        }
        updateSelection(showSelection, isSelected)
    }

    /**
     * Partial rebinds carry only a selection change, so the image is not reloaded.
     */
    override fun onPayLoad(
        payloads: List<Any>,
        showSelection: Boolean,
        select: Boolean
    ) {
        // Payload summary built for the debug log
        payloads.joinToString("---") { it.toString() }
        logging.ConvertorTrace.step()
        updateSelection(showSelection, select)
    }


}
