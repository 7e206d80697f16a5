/*
 * Binds one search result row to its views as a ViewBinding. bind looks up the thumbnail, its
 * overlay and the three text views by id in a row that is already inflated.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/** A row of the search screen's list (layout search_item). */
class SearchItemBinding(
    private val rootView: View,
    val thumbnail: ImageView,
    val overlay: View,
    val titleText: TextView,
    val nameText: TextView,
    val sizeText: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Any missing id throws from requireViewById, so bind works only on rows built from
         * search_item.
         */
        @JvmStatic
        fun bind(view: View) = SearchItemBinding(
            view, view.requireViewById<ImageView>(R.id.thumbnail), view.requireViewById<View>(R.id.overlay),
            view.requireViewById<TextView>(R.id.titleText), view.requireViewById<TextView>(R.id.nameText), view.requireViewById<TextView>(R.id.sizeText),
        )
    }
}
