/*
 * Finds each view of the exit offer dialog once, when the binding is built. requireViewById throws
 * IllegalArgumentException if an id is absent, so a layout mismatch fails at construction. inflate
 * builds the layout without a parent and casts its root to ConstraintLayout, so the layout's root
 * element must be one or the cast throws ClassCastException.
 */
package app.databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/** The views of layout dialog_iap_exit. */
class ExitDialogBinding(val root: ConstraintLayout) {
    val closeIcon: ImageView = root.requireViewById(R.id.exit_dialog_close_icon)
    val offerPriceText: TextView = root.requireViewById(R.id.exit_dialog_offer_price_text)
    val periodText: TextView = root.requireViewById(R.id.exit_dialog_period_text)
    val fullPriceText: TextView = root.requireViewById(R.id.exit_dialog_full_price_text)
    val savingsText: TextView = root.requireViewById(R.id.exit_dialog_savings_text)
    val closeText: TextView = root.requireViewById(R.id.exit_dialog_close_text)
    val linkText: TextView = root.requireViewById(R.id.exit_dialog_link_text)
    val secondLinkText: TextView = root.requireViewById(R.id.exit_dialog_second_link_text)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ExitDialogBinding =
            ExitDialogBinding(inflater.inflate(R.layout.dialog_iap_exit, null, false) as ConstraintLayout)
    }
}
