package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.language

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.BaseBindingViewHolder
import com.bumptech.glide.b_2
import com.bumptech.glide.c_2
import databinding.LangItemBinding
import logging.LogHelperHolder
import options.ImageOptions
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.Locale
import transform.CornerTransform

@Keep
class LangItemHolder(view: View) : BaseBindingViewHolder<Locale>(view) {
    private val binding: LangItemBinding

    init {
        // Looks up the item views; reports the first one that is missing
        var missingId = R.id.imgFlag
        var found: LangItemBinding? = null
        val flagView = c_2.l(R.id.imgFlag, view) as ImageView?
        if (flagView != null) {
            missingId = R.id.radioSelect
            val checkView = c_2.l(R.id.radioSelect, view) as ImageView?
            if (checkView != null) {
                missingId = R.id.rootItem
                if ((c_2.l(R.id.rootItem, view) as ConstraintLayout?) != null) {
                    missingId = R.id.tvLanguage
                    val nameView = c_2.l(R.id.tvLanguage, view) as TextView?
                    if (nameView != null) {
                        // A root that is not a ConstraintLayout fails here with a
                        // ClassCastException, not the missing-view exception below.
                        view as ConstraintLayout
                        found = LangItemBinding(flagView, checkView, nameView)
                    }
                }
            }
        }
        // Only reached with found unset when a lookup failed; missingId then names that view.
        binding = found ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun bindData(
        data: Locale,
        position: Int,
        viewType: Int,
        callback: ((Locale, Int) -> Unit)?
    ) {
        super.bindData(data, position, viewType, callback)
        // A failed flag load is only logged, so the name and check mark below still update.
        try {
            b_2.e(itemView.context)
                .n(data.flagId)
                .T(0.3f)
                .F_4(ImageOptions().transform(CornerTransform(itemView.context.resources.getDimension(R.dimen.dp_9).toInt()), true))
                .K(binding.flagView)
        } catch (exception: Exception) {
            LogHelperHolder.logError()
        }
        binding.nameView.text = data.langName
        binding.checkView.isActivated = data.isSelected

        // Set again on every bind so a recycled row reports its current item and position.
        itemView.setOnClickListener { callback?.invoke(data, position) }
    }
}
