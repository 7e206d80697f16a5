package homescreen

import android.view.View
import android.widget.FrameLayout
import app.ui.BaseBindingViewHolder
import app.ui.BaseHolderAdapter
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/**
 * The rows of Home's two lists (item_pdf). A row that shows its ad slot hands it to the first ad
 * loader at even positions and to the second at odd ones.
 */
class PdfFilesAdapter(
    holderClass: Class<*>,
    private val firstAdLoader: (Any?) -> Any?,
    private val secondAdLoader: (Any?) -> Any?,
) : BaseHolderAdapter(R.layout.item_pdf, holderClass, null) {
    override fun bindHolder(holder: BaseBindingViewHolder, position: Int) {
        super.bindHolder(holder, position)
        val adLayout = holder.itemView.requireViewById<FrameLayout>(R.id.adLayout)
        if (adLayout.visibility == View.VISIBLE) {
            if (position % 2 == 0) firstAdLoader(adLayout) else secondAdLoader(adLayout)
        }
    }
}
