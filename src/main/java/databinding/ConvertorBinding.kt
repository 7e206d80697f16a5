/*
 * Holds the convertor screen's views. Most are passed into the constructor, but the sort,
 * select-all and delete-selected icons are looked up from root when the object is built, so root
 * must already contain them. The other properties are extra names for views that are already held.
 */
package databinding

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/** Views of the convertor screen (layout convertor_activity). */
class ConvertorBinding(
    val root: ConstraintLayout,
    val btnOpenWith: Button,
    val ivDelete: ImageView,
    val ivTools: ImageView,
    val ivBack: ImageView,
    val ivAdd: ImageView,
    val ivHome: ImageView,
    val recyclerView: RecyclerView,
    val tvTitle: TextView
) {
    /**
     * requireViewById throws if root has no view with this id, so building the binding fails at
     * once instead of later.
     */
    val ivSort: ImageView = root.requireViewById(R.id.ivSort)
    val ivSelectAll: ImageView = root.requireViewById(R.id.ivSelectAll)
    val ivDeleteSelected: ImageView = root.requireViewById(R.id.ivDeleteSelected)

    val titleText: TextView get() = tvTitle

    // Toolbar icons while images are selected (select all, delete) and otherwise (discard, sort).
    val selectionPrimaryIcon: ImageView get() = ivSelectAll
    val selectionSecondaryIcon: ImageView get() = ivDeleteSelected
    val normalPrimaryIcon: ImageView get() = ivDelete
    val normalSecondaryIcon: ImageView get() = ivSort
}
