/*
 * Gives typed access to the offer paywall's views. inflate creates the layout with no parent, and
 * every property is found by id from root as the object is built. A missing id makes construction
 * throw, and a root that is not a ConstraintLayout fails the cast in inflate.
 */
package databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/** The views of layout activity_on_boarding. */
class OnBoardingOfferBinding(val root: ConstraintLayout) {
    val closeButton: ImageView = root.requireViewById(R.id.offer_close_button)
    val title: TextView = root.requireViewById(R.id.offer_title)
    /**
     * The two offer cards are containers, but their price and trial texts below are looked up from
     * root rather than from the card.
     */
    val clOfferCard: ConstraintLayout = root.requireViewById(R.id.offer_cl_offer_card)
    val tvWeeklyPrice: TextView = root.requireViewById(R.id.offer_tv_weekly_price)
    val tvTrialDays: TextView = root.requireViewById(R.id.offer_tv_trial_days)
    val clOfferSecond: ConstraintLayout = root.requireViewById(R.id.offer_cl_offer_second)
    val tvSecondTitle: TextView = root.requireViewById(R.id.offer_tv_second_title)
    val tvSaveTag: TextView = root.requireViewById(R.id.offer_tv_save_tag)
    val tvSecondPrice: TextView = root.requireViewById(R.id.offer_tv_second_price)
    val tvSecondTrialDays: TextView = root.requireViewById(R.id.offer_tv_second_trial_days)
    val tvSecondPerWeek: TextView = root.requireViewById(R.id.offer_tv_second_per_week)
    val cta: TextView = root.requireViewById(R.id.offer_cta)
    val privacyPolicy: TextView = root.requireViewById(R.id.offer_privacy_policy)
    val termCondition: TextView = root.requireViewById(R.id.offer_term_condition)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnBoardingOfferBinding =
            OnBoardingOfferBinding(inflater.inflate(R.layout.activity_on_boarding, null, false) as ConstraintLayout)
    }
}
