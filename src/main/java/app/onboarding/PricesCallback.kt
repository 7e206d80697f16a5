/*
 * Receives billing results for the splash paywall and writes them into OnBoardingActivity. Action
 * 0 treats the value as a flag for the discount popup; any other action treats it as a map from
 * product id to PlanInfo. Each recognised plan stores its price, trial days and currency code on
 * the activity, and the weekly entry also fills the price and trial labels. The annual and monthly
 * labels depend on the weekly price, so they are refreshed at once only when that price is already
 * stored, and otherwise through SplashPaywallPriceRunnable.
 */
package app.onboarding

import android.os.Handler
import android.os.Looper
import app.ads.AdHelper
import app.billing.PlanInfo
import app.common.parseDurationDays
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding.OnBoardingActivity

internal class PricesCallback(
    val activity: OnBoardingActivity,
    val action: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                // The value must be a Boolean here; a value of any other type fails the cast.
                OnBoardingActivity.showDiscountPopup(activity, value as Boolean)
                return
            }
            else -> {
                // Entries are handled one at a time. Product ids outside the five listed are
                // skipped, and the two popup ids are matched only to be ignored. A key that is not
                // a String, or a recognised plan that is not a PlanInfo, fails its cast.
                val prices = value as Map<*, *>
                for ((productId, plan) in prices) {
                    when (productId as String) {
                        "annual_splash_sub" -> {
                            val info = plan as PlanInfo
                            info.freeTrialPeriod?.let { duration ->
                                parseDurationDays(duration)
                            }
                            info.freeTrialPeriod?.let { duration ->
                                activity.annualTrialDays = parseDurationDays(duration)
                            }
                            // A null priceAmount leaves the stored annual price unchanged, and a
                            // null freeTrialPeriod leaves the stored trial days unchanged.
                            info.priceAmount?.let { price ->
                                activity.annualPrice = price.toDouble()
                            }
                            // currencyCode is overwritten by every recognised plan, so the last
                            // one handled in the map decides the code that later updates show.
                            activity.currencyCode = info.currencyCode
                            // Map order is not fixed, so the weekly price may still be 0.0 here.
                            // In that case SplashPaywallPriceRunnable(activity, 0) is posted to the
                            // main thread 300 ms later instead of updating now.
                            if (activity.weeklyPrice > 0.0) {
                                activity.updateAnnualPrices()
                            } else {
                                Handler(Looper.getMainLooper()).postDelayed(SplashPaywallPriceRunnable(activity, 0), 300L)
                            }
                        }
                        "annual_splash_sub_20percent_popup" -> {}
                        "weekly_splash_sub" -> {
                            val info = plan as PlanInfo
                            info.priceAmount?.let { price ->
                                activity.weeklyPrice = price.toDouble()
                            }
                            info.freeTrialPeriod?.let { duration ->
                                parseDurationDays(duration)
                            }
                            info.freeTrialPeriod?.let { duration ->
                                activity.weeklyTrialDays = parseDurationDays(duration)
                            }
                            activity.currencyCode = info.currencyCode
                            // Shows the currency code and the price with two decimals:
                            // currencyCode USD and weeklyPrice 4.5 give "USD 4.50". String.format
                            // uses the default locale, so the decimal separator can be a comma.
                            activity.binding.tvWeeklyPrice.setText(
                                "${activity.currencyCode} ${String.format("%.2f", activity.weeklyPrice)}"
                            )
                            val trialDays = activity.weeklyTrialDays
                            // Zero trial days hide the trial label instead of showing a zero-day
                            // text.
                            if (trialDays != 0) {
                                activity.getString(R.string.iap_free_trial_days, trialDays).also { text ->
                                    activity.binding.tvTrialDays.setText(text)
                                }
                            } else {
                                AdHelper.hide(activity.binding.tvTrialDays)
                            }
                            // The call-to-action text is refreshed only after the weekly price and
                            // trial days are stored, so it reads the values set above.
                            activity.updateCtaText()
                        }
                        "monthly_splash_sub" -> {
                            val info = plan as PlanInfo
                            info.freeTrialPeriod?.let { duration ->
                                parseDurationDays(duration)
                            }
                            info.freeTrialPeriod?.let { duration ->
                                activity.monthlyTrialDays = parseDurationDays(duration)
                            }
                            info.priceAmount?.let { price ->
                                activity.monthlyPrice = price.toDouble()
                            }
                            activity.currencyCode = info.currencyCode
                            // Same deferral as the annual plan, with
                            // SplashPaywallPriceRunnable(activity, 1) when no weekly price has been
                            // stored yet.
                            if (activity.weeklyPrice > 0.0) {
                                activity.updateMonthlyPrices()
                            } else {
                                Handler(Looper.getMainLooper()).postDelayed(SplashPaywallPriceRunnable(activity, 1), 300L)
                            }
                        }
                        "weekly_splash_sub_20percent_popup" -> {}
                    }
                }
                return
            }
        }
    }
}
