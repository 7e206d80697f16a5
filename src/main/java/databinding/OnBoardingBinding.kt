/*
 * Gives typed access to the trial paywall's views. inflate inflates the layout without a parent
 * and passes its root in, and each property is looked up by id during construction. The views are
 * fetched once and kept, so the object stays tied to that one inflated root, and building it on a
 * root that lacks any of these ids throws.
 */
package databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/** The views of layout activity_on_boarding_trial. */
class OnBoardingBinding(val root: ConstraintLayout) {
    /**
     * Property initializers run in declaration order just after root is set, so every lookup
     * searches the fully inflated tree.
     */
    val closeButton: ImageView = root.requireViewById(R.id.trial_close_button)
    val title: TextView = root.requireViewById(R.id.trial_title)
    val defaultSelectedView: ImageView = root.requireViewById(R.id.trial_default_selected_view)
    val weeklyPlan: ConstraintLayout = root.requireViewById(R.id.trial_weekly_plan)
    val weeklyText: TextView = root.requireViewById(R.id.trial_weekly_text)
    val weeklyPriceText: TextView = root.requireViewById(R.id.trial_weekly_price_text)
    val weeklyQuantityText: TextView = root.requireViewById(R.id.trial_weekly_quantity_text)
    val perWeekText: TextView = root.requireViewById(R.id.trial_per_week_text)
    val monthlyPlan: ConstraintLayout = root.requireViewById(R.id.trial_monthly_plan)
    val card1: LinearLayout = root.requireViewById(R.id.trial_card_1)
    val bestValueText: TextView = root.requireViewById(R.id.trial_best_value_text)
    val saveTag: TextView = root.requireViewById(R.id.trial_save_tag)
    val price: TextView = root.requireViewById(R.id.trial_price)
    val save: TextView = root.requireViewById(R.id.trial_save)
    val retailPrice: TextView = root.requireViewById(R.id.trial_retail_price)
    val monthlyPrice: TextView = root.requireViewById(R.id.trial_monthly_price)
    val cta: TextView = root.requireViewById(R.id.trial_cta)
    val privacyPolicy: TextView = root.requireViewById(R.id.trial_privacy_policy)
    val termCondition: TextView = root.requireViewById(R.id.trial_term_condition)

    companion object {
        // The cast requires the layout's root element to be a ConstraintLayout.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnBoardingBinding =
            OnBoardingBinding(inflater.inflate(R.layout.activity_on_boarding_trial, null, false) as ConstraintLayout)
    }
}
