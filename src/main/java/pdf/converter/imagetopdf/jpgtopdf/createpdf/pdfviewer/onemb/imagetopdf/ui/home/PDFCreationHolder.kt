/*
 * Binds one stored PDFData record into a reused list row and decides what a tap on it does. The
 * row shows a thumbnail from the first image URI or else a render of the PDF at path, along with
 * the image count, a title that gains ".pdf" when the file exists, and the creation date. Badge,
 * view button and ad slot are set on every bind because rows are reused. A tap clears the new
 * flag. It then opens the record by id when its file is missing, shows a toast when the PDF is
 * encrypted or unreadable, and otherwise passes path, id and a flag to HomeDualCallback.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home

import ads.hide
import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast
import androidx.annotation.Keep
import app.home.HomeDualCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import app.common.CallbackHolder
import app.common.showView as show
import databinding.ItemPdfBinding
import app.ui.BaseBindingViewHolder
import binding.ItemBinder
import launcher.ActivityLauncher
import app.shared.TaggedWrapper
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import document.PdfDocument
import pdf.fetch.PdfModel
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Keep
class PDFCreationHolder(
    view: View,
) : BaseBindingViewHolder(view) {
    private val binding = ItemPdfBinding.bind(view)

    override fun bindData(any: Any?, position: Int, itemCount: Int, listView: ItemBinder?) {
        // A null item or one that is not a PDFData throws here.
        bindData(any as PDFData, position, itemCount, listView)
    }

    @SuppressLint("SetTextI18n")
    fun bindData(data: PDFData, position: Int, itemCount: Int, listView: ItemBinder?) {
        // The base class receives null as its binder instead of listView.
        super.bindData(data, position, itemCount, null)
        binding.apply {
            // Only an isNew of exactly 1 shows the badge; any other value hides it.
            iconNew.visibility = if (data.isNew == 1) View.VISIBLE else View.GONE

            // Only the first image URI becomes the thumbnail. With no images, the PDF at path is
            // rendered instead, and if path is also null the image view is cleared.
            val uri = data.imageUris.firstOrNull()
            if (uri != null) {
                TaggedWrapper.logInfo("uri outer: $uri")
                llThumbnail.show()
                try {
                    // The corner radius is the _2sdp dimension truncated to whole pixels, so 2.75
                    // becomes 2.
                    Glide.with(itemView.context).load(uri).thumbnail(0.5f).apply(
                        RequestOptions().transform(CenterCrop(), RoundedCorners(itemView.context.resources.getDimension(R.dimen._2sdp).toInt()))
                    ).into(imageView)
                } catch (e: Exception) {
                    TaggedWrapper.flushLoggers()
                }

                // The premium/ad slot appears only on the last row, and only in the branch where
                // the record has images; the other branch hides it.
                if (CallbackHolder.shouldShowAd != null) {
                    // Only the last row qualifies, for example position 4 when itemCount is 5.
                    // shouldShowAd is called on every bind of that row, so the ad can change
                    // between binds while the premium view stays shown.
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


            } else {
                llThumbnail.hide()
                premiumPdfToAdd.visibility = View.GONE
                adLayout.visibility = View.GONE
                val path = data.path
                if (path != null) {
                    Glide.with(itemView.context).load(PdfModel(path)).thumbnail(0.5f)
                        .apply(
                            RequestOptions().transform(
                                CenterCrop(),
                                RoundedCorners(itemView.context.resources.getDimension(R.dimen._2sdp).toInt())
                            )
                        )
                        .into(imageView)
                } else {
                    // Clearing stops a reused row from keeping the previous record's image.
                    Glide.with(itemView.context).clear(imageView)
                }
            }

            // This counts image URIs, not PDF pages.
            tvImagesCount.text = "${data.imageUris.size}"

            // ".pdf" is appended only when the file exists on disk. The check is on the ending
            // ".pdf" in any case, so "Scan" and "mypdf" get it while "report.PDF" stays as it is.
            var isUserEditedPath = false
            // The !! is reached only after the null-or-empty test, and the existence check goes to
            // disk on every bind.
            if (!data.path.isNullOrEmpty() && File(data.path!!).exists()) {
                llView.show()
                isUserEditedPath = true
            } else {
                llView.hide()
            }
            val name = if (isUserEditedPath && !data.name.endsWith(".pdf", true)) data.name+".pdf" else data.name
            tvTitle.text = name
            // This is set on each bind, so it holds the title of the row bound last, not of the
            // row tapped.
            ActivityLauncher.currentTitle = tvTitle.text.toString()
            // dateCreated is read as epoch milliseconds and shown in the device's default time
            // zone on a 24-hour clock.
            tvDate.text = SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH).format(
                Date(
                    data.dateCreated
                )
            )
        }

        itemView.setOnClickListener {
            CallbackHolder.clickGuard.execute {
                if (data.isNew == 1) {
                    // apply changes the bound object itself before passing it on, and the badge
                    // view keeps its state until the row is bound again.
                    CallbackHolder.onCreationSeen?.invoke(data.apply { isNew = 0 })
                }
                // This check runs before the password test, so a record with no file on disk opens
                // by id instead.
                if (data.path.isNullOrEmpty() || !File(data.path!!).exists()) {
                    ActivityLauncher.openCreation(itemView.context, data.id)
                    return@execute
                }

                if (isPdfPasswordProtected(data.path!!)) {
                    Toast.makeText(binding.root.context, binding.root.context.getString(R.string.pass_protected), Toast.LENGTH_SHORT).show()
                    return@execute
                }

                // The flag is true when the path lies in the 1MBConvertor folder, matched without
                // regard to case, or when the record has images.
                HomeDualCallback.onOpenCreation?.invoke(
                    data.path!!,
                    data.id,
                    data.path!!.lowercase().contains("/storage/emulated/0/1MBConvertor/", true) || data.imageUris.isNotEmpty(),
                )
            }
        }
    }

    /**
     * Any IOException counts as protected, so an unreadable file gets the same toast as an
     * encrypted one. Other exception types propagate to the click handler.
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
