/*
 * Binds one language row of a list: when built, the holder checks its layout for the flag image,
 * the check image, the root constraint layout and the name text. On each bind it loads the flag
 * into the image with rounded corners, shows the name and sets the check image's activated state
 * from the item's selection. A click on the row passes the item and its position to the callback
 * the adapter hands in, so the screen that owns the list decides what selecting a row means.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.language

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.BaseBindingViewHolder
import binding.ItemBinder
import com.bumptech.glide.Glide
import com.bumptech.glide.c_2
import databinding.LangItemBinding
import logging.LogHelperHolder
import com.bumptech.glide.request.RequestOptions
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.Locale
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

@Keep
class LangItemHolder(view: View) : BaseBindingViewHolder(view) {
    private val binding: LangItemBinding

    init {
        // Looks up the item views; reports the first one that is missing
        var missingId = R.id.imgFlag
        var found: LangItemBinding? = null
        val flagView = c_2.l(R.id.imgFlag, view) as ImageView?
        if (flagView != null) {
            // missingId moves ahead only after the previous view is found, so when the chain stops
            // it names exactly the view that was not there.
            missingId = R.id.radioSelect
            val checkView = c_2.l(R.id.radioSelect, view) as ImageView?
            if (checkView != null) {
                missingId = R.id.rootItem
                // The root item is only checked for presence and is not kept in the binding.
                if ((c_2.l(R.id.rootItem, view) as ConstraintLayout?) != null) {
                    missingId = R.id.tvLanguage
                    val nameView = c_2.l(R.id.tvLanguage, view) as TextView?
                    if (nameView != null) {
                        // If the item's root is not a ConstraintLayout, this cast throws a
                        // ClassCastException before any binding is made.
                        view as ConstraintLayout
                        found = LangItemBinding(flagView, checkView, nameView)
                    }
                }
            }
        }
        binding = found ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun bindData(
        data: Any?,
        position: Int,
        viewType: Int,
        callback: ItemBinder?
    ) {
        super.bindData(data, position, viewType, callback)
        // The adapter's binder is the screen's (item, position) callback.
        data as Locale
        // Because of type erasure, the parameter types of the callback are not checked at runtime.
        @Suppress("UNCHECKED_CAST")
        callback as ((Locale, Int) -> Unit)?
        try {
            Glide.with(itemView.context)
                .load(data.flagId)
                .thumbnail(0.3f)
                .apply(RequestOptions().transform(RoundedCorners(itemView.context.resources.getDimension(R.dimen.dp_9).toInt())))
                .into(binding.flagView)
        } catch (exception: Exception) {
            LogHelperHolder.logError()
        }
        binding.nameView.text = data.langName
        binding.checkView.isActivated = data.isSelected

        // The listener is replaced on every bind, so a recycled row reports the position from its
        // latest bind.
        itemView.setOnClickListener { callback?.invoke(data, position) }
    }

    companion object {
        // The row click of ui.click.ClickListener (type 0): the callback gets the item and its position.
        @JvmStatic
        fun invokeClickCallback(callback: Function2<Locale, Int, Unit>?, data: Locale, position: Int, view: View) {
            callback?.invoke(data, position)
        }
    }
}
