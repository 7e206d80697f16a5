/*
 * Holds the exit discount dialog's views, with the countdown split into three text views for
 * hours, minutes and seconds beside the price, savings and link texts. All eleven views are found
 * in the constructor with requireViewById, so a missing id throws IllegalArgumentException at
 * construction. inflate creates the layout with no parent and casts its root, which must be a
 * ConstraintLayout.
 */
package app.databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/** The views of layout dialog_exit_discount. */
class ExitDiscountDialogBinding(val root: ConstraintLayout) {
    val closeIcon: ImageView = root.requireViewById(R.id.exit_discount_close_icon)
    val hoursText: TextView = root.requireViewById(R.id.exit_discount_hours_text)
    val minutesText: TextView = root.requireViewById(R.id.exit_discount_minutes_text)
    val secondsText: TextView = root.requireViewById(R.id.exit_discount_seconds_text)
    val offerPriceText: TextView = root.requireViewById(R.id.exit_discount_offer_price_text)
    val periodText: TextView = root.requireViewById(R.id.exit_discount_period_text)
    val fullPriceText: TextView = root.requireViewById(R.id.exit_discount_full_price_text)
    val savingsText: TextView = root.requireViewById(R.id.exit_discount_savings_text)
    val closeText: TextView = root.requireViewById(R.id.exit_discount_close_text)
    val linkText: TextView = root.requireViewById(R.id.exit_discount_link_text)
    val secondLinkText: TextView = root.requireViewById(R.id.exit_discount_second_link_text)

    companion object {
        // @JvmStatic lets Java call ExitDiscountDialogBinding.inflate(inflater) directly instead
        // of going through Companion.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ExitDiscountDialogBinding =
            ExitDiscountDialogBinding(inflater.inflate(R.layout.dialog_exit_discount, null, false) as ConstraintLayout)
    }
}
