/*
 * Handles clicks on the onboarding trial paywall in OnBoardingTrialActivity, using the same action
 * codes as OnBoardingClickListener. Codes 0 and 1 select the weekly or monthly card, 2 closes, 3
 * buys, 4 opens the privacy policy and any other code opens the terms of service. It differs in
 * its event names, in passing code 4 to ExitDialogListener, and in buying the onboarding product
 * ids.
 */
package app.onboarding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.AdHelper
import app.common.CallbackHolder
import app.common.isNetworkAvailable
import app.common.showToast
import app.iap.exitdialog.ExitDialogListener
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding.OnBoardingTrialActivity

class TrialClickListener(
    val activity: OnBoardingTrialActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val binding = activity.binding
                activity.selectPlan(binding, binding.weeklyPlan)
            }
            1 -> {
                val binding = activity.binding
                activity.selectPlan(binding, binding.monthlyPlan)
            }
            2 -> {
                AdHelper.logFirebaseEvent(activity, "onboarding_paywall_cross_clicked")
                activity.onBackPressed()
            }
            3 -> {
                AdHelper.logFirebaseEvent(activity, "onboarding_paywall_purchase_clicked")
                // Without a network nothing is registered or launched; only the no-internet toast
                // shows.
                if (isNetworkAvailable(activity)) {
                    // An empty selectedPlan shows the choose-plan toast. A non-empty value is
                    // mapped by name, so "weekly" launches weekly_onboarding_sub.
                    if (activity.selectedPlan.length > 0) {
                        activity.billingHelper?.let { billingManager ->
                            billingManager.callbackRegistry().listeners.add(
                                ExitDialogListener(activity, 4)
                            )
                        }
                        when (activity.selectedPlan) {
                            "monthly" -> activity.billingHelper?.launchPurchase(activity, "monthly_onboarding_sub")
                            "weekly" -> activity.billingHelper?.launchPurchase(activity, "weekly_onboarding_sub")
                            "annual" -> activity.billingHelper?.launchPurchase(activity, "annual_onboarding_sub")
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
