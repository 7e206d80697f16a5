/*
 * Binds one search result row for a PdfDeviceItem and handles taps on it. bindData fills the
 * thumbnail, title, name and size and sets the new-item overlay. onItemClick clears the new mark
 * through CallbackHolder.selectCallback. It then gives click feedback and opens the file, but only
 * if the item's path exists on disk; otherwise it shows an error toast.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.search

import binding.ItemBinder
import databinding.SearchItemBinding
import app.model.PdfDeviceItem
import app.ui.BaseBindingViewHolder

import android.net.Uri
import android.view.View
import android.widget.Toast

import androidx.annotation.Keep
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import app.common.CallbackHolder
import logging.LogHelperHolder

import java.io.File

import utils.ActivityHelper

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

@Keep
class SearchFilesHolder(view: View) : BaseBindingViewHolder(view) {

    /**
     * Bound once per holder; the same views are reused for every item this holder later shows.
     */
    private val binding = SearchItemBinding.bind(view)

    override fun bindData(data: Any?, listPosition: Int, dataType: Int, callback: ItemBinder?) {
        // Unchecked cast: data must be a PdfDeviceItem, or this throws ClassCastException.
        val item = data as PdfDeviceItem
        super.bindData(item, listPosition, dataType, callback)
        LogHelperHolder.instance.logDebug("${item.uri}")
        // The overlay marks items whose isNew flag is 1.
        binding.overlay.isVisible = item.isNew == 1
        // Shows a half-size preview first, then the full thumbnail centre-cropped with corners
        // rounded by the _2sdp dimension converted to whole pixels.
        Glide.with(binding.root.context).load(item.thumbnailPath).centerCrop().thumbnail(0.5f).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(binding.root.context.resources.getDimension(R.dimen._2sdp).toInt()))).into(binding.thumbnail)
        binding.titleText.text = item.title
        binding.nameText.text = item.name
        binding.sizeText.text = item.size
        // Replaced on every bind, so a tap acts on the item and position from the latest bind.
        binding.root.setOnClickListener { onItemClick(item, listPosition, it) }
    }

    fun onItemClick(item: PdfDeviceItem, _listPosition: Int, it: View) {

        // A tap on a new item clears its mark: isNew becomes 0 and selectCallback gets the item
        // and its position. With no callback set, the item stays new but its overlay is still
        // hidden.
        binding.overlay.isVisible = false
        if (item.isNew == 1) {
            CallbackHolder.selectCallback?.let {
                item.isNew = 0
                it(item, _listPosition)
            }
        }
        // A null or empty path, or a file that is no longer on disk, shows the error toast and
        // returns before feedback and opening.
        if (item.uri.path.isNullOrEmpty() || !File(item.uri.path!!).exists()) {
            Toast.makeText(binding.root.context, R.string.error, Toast.LENGTH_SHORT).show()
            return
        }
        CallbackHolder.clickFeedback(it)
        // Opens the file through a file URI rebuilt from the path, not through the item's own uri.
        ActivityHelper.openFile(binding.root.context, Uri.fromFile(File(item.uri.path!!)), 0, 1018)
    }
}
