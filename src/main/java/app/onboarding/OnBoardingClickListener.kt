/*
 * Routes clicks on the splash paywall to OnBoardingActivity. Each instance is bound to one view,
 * and its action code picks what a click does: select a plan, close, buy, or open one of the two
 * legal pages. The purchase path reads the plan name the activity keeps in selectedPlan and hands
 * a product id to its billingHelper.
 */
package app.onboarding

import android.view.View
import app.ads.AdHelper
import app.common.CallbackHolder
import app.common.isNetworkAvailable
import app.common.showToast
import app.iap.exitdialog.ExitDialogListener
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding.OnBoardingActivity

class OnBoardingClickListener(
    val activity: OnBoardingActivity,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Codes 0 and 1 select a plan card, 2 closes, 3 buys and 4 opens the privacy policy; any
        // other value, such as 5, falls to the terms of service.
        when (action) {
            0 -> {
                val binding = activity.binding
                activity.selectPlan(binding, binding.clOfferCard)
            }
            1 -> {
                val binding = activity.binding
                activity.selectPlan(binding, binding.clOfferSecond)
            }
            2 -> {
                AdHelper.logFirebaseEvent(activity, "splash_paywall_cross_clicked")
                activity.onBackPressed()
            }
            3 -> {
                AdHelper.logFirebaseEvent(activity, "splash_paywall_purchase_clicked")
                // The checks run in order. Without a network only the no-internet toast shows.
                // With a network but an empty selectedPlan only the choose-plan toast shows, so
                // neither case registers a listener.
                if (isNetworkAvailable(activity)) {
                    if (activity.selectedPlan.length > 0) {
                        // The exit-dialog listener, with code 3, is added to the helper's callback
                        // registry before launchPurchase is called; with a null billingHelper
                        // neither step runs and no message is shown.
                        activity.billingHelper?.let { billingManager ->
                            billingManager.callbackRegistry().listeners.add(
                                ExitDialogListener(activity, 3)
                            )
                        }
                        when (activity.selectedPlan) {
                            "monthly" -> activity.billingHelper?.launchPurchase(activity, "monthly_splash_sub")
                            "weekly" -> activity.billingHelper?.launchPurchase(activity, "weekly_splash_sub")
                            "annual" -> activity.billingHelper?.launchPurchase(activity, "annual_splash_sub")
                        }
                    } else {
                        showToast(activity, activity.getString(R.string.iap_choose_plan_message))
                    }
                } else {
                    showToast(activity, activity.getString(R.string.iap_no_internet_message))
                }
            }
            4 -> {
                CallbackHolder.openPrivacyPolicy(activity)
            }
            else -> {
                CallbackHolder.openTermsOfService(activity)
            }
        }
    }
}
