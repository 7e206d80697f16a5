/*
 * Holds the main paywall's views: a close button, an image slider with four indicator dots, three
 * plan cards for weekly, monthly and annual, a start button, and terms and privacy texts. Every
 * view is looked up in the constructor with requireViewById, so any id missing from
 * activity_main_iap throws IllegalArgumentException when the binding is built. inflate creates the
 * layout without a parent and casts its root to ConstraintLayout, which throws ClassCastException
 * if the root is of another type.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.smarteist.autoimageslider.SliderView
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/** The views of layout activity_main_iap. */
class MainIapBinding(val root: ConstraintLayout) {
    val closeButton: ImageView = root.requireViewById(R.id.main_iap_close_button)
    /**
     * SliderView comes from the autoimageslider library, so the layout must declare that class at
     * this id for the typed lookup to match.
     */
    val slider: SliderView = root.requireViewById(R.id.main_iap_slider)
    val sliderDot1: View = root.requireViewById(R.id.main_iap_slider_dot_1)
    val sliderDot2: View = root.requireViewById(R.id.main_iap_slider_dot_2)
    val sliderDot3: View = root.requireViewById(R.id.main_iap_slider_dot_3)
    val sliderDot4: View = root.requireViewById(R.id.main_iap_slider_dot_4)
    /**
     * The weekly card has a quantity text but no save badge or per-week text. The monthly and
     * annual cards each have a save badge that holds its own text, plus a per-week price text.
     */
    val weeklyPlan: ConstraintLayout = root.requireViewById(R.id.main_iap_weekly_plan)
    val weeklyTitle: TextView = root.requireViewById(R.id.main_iap_weekly_title)
    val weeklyTrialText: TextView = root.requireViewById(R.id.main_iap_weekly_trial_text)
    val weeklyPriceText: TextView = root.requireViewById(R.id.main_iap_weekly_price_text)
    val weeklyQuantityText: TextView = root.requireViewById(R.id.main_iap_weekly_quantity_text)
    val monthlyPlan: ConstraintLayout = root.requireViewById(R.id.main_iap_monthly_plan)
    val monthlyTitle: TextView = root.requireViewById(R.id.main_iap_monthly_title)
    val monthlySaveBadge: FrameLayout = root.requireViewById(R.id.main_iap_monthly_save_badge)
    val monthlySaveText: TextView = root.requireViewById(R.id.main_iap_monthly_save_text)
    val monthlyTrialText: TextView = root.requireViewById(R.id.main_iap_monthly_trial_text)
    val monthlyPriceText: TextView = root.requireViewById(R.id.main_iap_monthly_price_text)
    val monthlyPerWeekText: TextView = root.requireViewById(R.id.main_iap_monthly_per_week_text)
    val annualPlan: ConstraintLayout = root.requireViewById(R.id.main_iap_annual_plan)
    val annualTitle: TextView = root.requireViewById(R.id.main_iap_annual_title)
    val annualSaveBadge: FrameLayout = root.requireViewById(R.id.main_iap_annual_save_badge)
    val annualSaveText: TextView = root.requireViewById(R.id.main_iap_annual_save_text)
    val annualTrialText: TextView = root.requireViewById(R.id.main_iap_annual_trial_text)
    val annualPriceText: TextView = root.requireViewById(R.id.main_iap_annual_price_text)
    val annualPerWeekText: TextView = root.requireViewById(R.id.main_iap_annual_per_week_text)
    val startButton: TextView = root.requireViewById(R.id.main_iap_start_button)
    val termsText: TextView = root.requireViewById(R.id.main_iap_terms_text)
    val privacyText: TextView = root.requireViewById(R.id.main_iap_privacy_text)

    companion object {
        // @JvmStatic makes inflate callable from Java as MainIapBinding.inflate(inflater) without
        // going through Companion.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MainIapBinding =
            MainIapBinding(inflater.inflate(R.layout.activity_main_iap, null, false) as ConstraintLayout)
    }
}
