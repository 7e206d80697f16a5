/*
 * Binds a PDF found on the device into the same row layout used for stored records and handles
 * taps on it. Thumbnail, size, name and date come straight from the PdfDeviceItem, and the ad slot
 * follows the same last-row rule. A tap clears the new flag, then stops with a toast if the file
 * is missing, encrypted or unreadable. Otherwise it hands a file URI to HomeDualCallback.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.annotation.Keep
import app.home.HomeDualCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import app.common.CallbackHolder
import databinding.ItemPdfBinding
import app.model.PdfDeviceItem
import app.ui.BaseBindingViewHolder
import binding.ItemBinder
import app.shared.TaggedWrapper
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import document.PdfDocument
import java.io.File
import java.io.IOException

@Keep
class PDFDeviceFilesHolder(
    view: View,
) : BaseBindingViewHolder(view) {
    private val binding = ItemPdfBinding.bind(view)

    override fun bindData(any: Any?, position: Int, itemCount: Int, listView: ItemBinder?) {
        // A null item or one that is not a PdfDeviceItem throws here.
        bindData(any as PdfDeviceItem, position, itemCount, listView)
    }

    @SuppressLint("SetTextI18n")
    fun bindData(data: PdfDeviceItem, position: Int, itemCount: Int, listView: ItemBinder?) {
        super.bindData(data, position, itemCount, listView)
        binding.apply {
            iconNew.visibility = if (data.isNew == 1) View.VISIBLE else View.GONE
            try {
                // DiskCacheStrategy.ALL keeps both the source image and the transformed image in
                // the disk cache.
                Glide.with(imageView.context)
                    .load(data.thumbnailPath)
                    .centerCrop()
                    .dontAnimate()
                    .thumbnail(.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(
                        RequestOptions()
                            .transform(CenterCrop(), RoundedCorners(imageView.context.resources.getDimension(R.dimen._2sdp).toInt())),
                    )
                    .into(imageView)
            } catch (e: Exception) {
                TaggedWrapper.flushLoggers()
            }

            if (CallbackHolder.shouldShowAd != null) {
                // Only the last row shows the premium view, and the ad view also needs
                // shouldShowAd to return true on this bind.
                if(position == itemCount - 1){
                    premiumPdfToAdd.visibility = View.VISIBLE
                    adLayout.visibility = if (CallbackHolder.shouldShowAd!!()) View.VISIBLE else View.GONE
                } else {
                    premiumPdfToAdd.visibility = View.GONE
                    adLayout.visibility = View.GONE
                }
            } else {
                premiumPdfToAdd.visibility = View.GONE
                adLayout.visibility = View.GONE
            }

            // Here the image-count view shows the size text instead of a count.
            tvImagesCount.text = data.size
            tvTitle.text = data.name
            tvDate.text = data.date

            itemView.setOnClickListener {
                CallbackHolder.clickGuard.execute {
                    if (data.isNew == 1) {
                        // The position passed is the one captured when this row was bound.
                        CallbackHolder.onDeviceFileSeen?.invoke(data.apply { isNew = 0 }, position)
                    }

                    // A path that names no existing file shows the file_corrupted toast, and the
                    // tap ends without opening anything.
                    if (data.file.path.isNullOrEmpty() || !File(data.file.path!!).exists()) {
                        if (!File(data.file.path!!).exists()) {
                            Toast.makeText(imageView.context, R.string.file_corrupted, Toast.LENGTH_LONG).show()
                        }
                        return@execute
                    }

                    if (isPdfPasswordProtected(data.file.path!!)) {
                        Toast.makeText(root.context, binding.root.context.getString(R.string.pass_protected), Toast.LENGTH_SHORT).show()
                        return@execute
                    }
                    // Uri.fromFile turns the path into a file-scheme URI before it is handed on.
                    HomeDualCallback.onOpenDeviceFile?.invoke(Uri.fromFile(File(data.file.path!!)), true)
                }
            }
        }
    }

    /**
     * An IOException counts as protected, so an unreadable file shows the password toast.
     */
    private fun isPdfPasswordProtected(filePath: String): Boolean {
        return try {
            val pdfbuilder = PdfDocument(filePath)
            val isPasswordProtected = pdfbuilder.encrypted
            pdfbuilder.close()
            isPasswordProtected
        } catch (e: IOException) {
            true
        }
    }
}
