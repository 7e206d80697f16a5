/*
 * Binds one row of Home's lists to its views as a ViewBinding. bind takes a row that is already
 * inflated and looks up each child by id, so it suits a view holder created from item_pdf.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/** A row of Home's lists (layout item_pdf). */
class ItemPdfBinding(
    private val rootView: View,
    val iconNew: View,
    val llThumbnail: View,
    val imageView: ImageView,
    val tvImagesCount: TextView,
    val tvTitle: TextView,
    val tvDate: TextView,
    val llView: View,
    val premiumPdfToAdd: View,
    val adLayout: FrameLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * requireViewById throws if any of the nine ids is missing, so the row's layout must
         * contain all of them.
         */
        @JvmStatic
        fun bind(view: View) = ItemPdfBinding(
            view, view.requireViewById<View>(R.id.iconNew), view.requireViewById<View>(R.id.llThumbnail), view.requireViewById<ImageView>(R.id.imageView),
            view.requireViewById<TextView>(R.id.tvImagesCount), view.requireViewById<TextView>(R.id.tvTitle), view.requireViewById<TextView>(R.id.tvDate),
            view.requireViewById<View>(R.id.llView), view.requireViewById<View>(R.id.premiumPdfToAdd), view.requireViewById<FrameLayout>(R.id.adLayout),
        )
    }
}
