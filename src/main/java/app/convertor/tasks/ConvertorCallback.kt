/*
 * Runs one of five callback behaviours chosen by kind, and each behaviour reads p1, owner and item
 * as different types. Kind 0 forwards a Boolean to a stored lambda and then posts a
 * DelayedPurchaseRunnable. Kind 1 opens the PDF rename dialog. Kinds 2 and 3 copy prices, currency
 * and trial lengths from a plan map into MainIapActivity or OnBoardingTrialActivity and refresh
 * their labels. Kind 4 fills PremiumActivity's title and price, and any other kind sets a dialog
 * message. In the price branches, monthly and annual labels are refreshed at once only when
 * weeklyPrice is already positive; otherwise a runnable is posted for 300 ms later.
 */
package app.convertor.tasks

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import app.billing.PlanInfo
import app.common.parseDurationDays
import app.common.showRenameDialog
import databinding.DialogTitleBinding
import app.iap.exitdialog.PriceUpdateRunnable
import app.onboarding.OnBoardingPriceRunnable
import app.runnables.DelayedPurchaseRunnable
import app.views.show
import com.google.android.gms.ads.rewarded.RewardItem
import com.imagetopdf.tools.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.MainIapActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding.OnBoardingTrialActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.premium.PremiumActivity

/**
 * What owner and item hold depends on kind. Each branch casts them to the types it
 * expects, and a mismatch throws ClassCastException.
 */
class ConvertorCallback(@JvmField val kind: Int, @JvmField val owner: Any, @JvmField val item: Any) : Function1<Any, Unit> {
    /**
     * Every branch returns Unit. The cast on p1 in each branch sets the argument type the caller
     * must pass for that kind, so pairing a kind with the wrong argument also throws
     * ClassCastException.
     */
    override fun invoke(p1: Any): Unit {
        return when (kind) {
            0 -> {
                val arg = p1 as Boolean
                (owner as (Boolean) -> Unit).invoke(arg)
                // The lambda runs synchronously before this post. Looper.myLooper()!! requires the
                // calling thread to have a Looper, otherwise this line throws
                // NullPointerException. The runnable receives the same Boolean and the adapter and
                // runs 100 ms later on that thread.
                Handler(Looper.myLooper()!!).postDelayed(DelayedPurchaseRunnable(arg, item as ImageSelectionAdapter), 100L)

                Unit
            }

            1 -> {
                // The RewardItem is only cast, which checks the argument type; none of its fields
                // are read.
                val data = p1 as RewardItem
                val activity = owner as PDFConvertorActivity
                val title = activity.getString(R.string.rename_pdf)
                val name = (item as PDFData).name
                // The title and the positive button both use R.string.rename_pdf; only the
                // negative button text differs.
                val positiveText = activity.getString(R.string.rename_pdf)
                val negativeText = activity.getString(R.string.discard_dialog_no)
                // The dialog is prefilled with the PDF's current name. ConvertorActionCallback
                // with id 1 receives the entered String, and its Boolean result is what
                // showRenameDialog gets back.
                activity.showRenameDialog(title, name, positiveText, negativeText, ConvertorActionCallback(activity, 1) as (String) -> Boolean)

                Unit
            }

            2 -> {
                // Entries are matched by exact key. The key equal to getAppName() and any key not
                // listed are skipped, and the two popup keys have empty branches. Every matched
                // plan overwrites currencySymbol, so map iteration order decides which currency is
                // kept.
                val map = p1 as Map<String, PlanInfo>
                val bm = owner as PDFConvertorApp
                for (entry in map.entries) {
                    if (entry.key == bm.getAppName()) {
                    } else {
                        if (entry.key == "weekly_main_sub") {
                            // priceAmount, billingPeriod and freeTrialPeriod are nullable. When
                            // one is null, the matching activity field keeps its previous value.
                            entry.value.priceAmount?.let {
                                (item as MainIapActivity).weeklyPrice = it.toDouble()
                            }
                            entry.value.billingPeriod?.let {
                                val weeksVal = it.parseDurationDays()
                            }
                            entry.value.freeTrialPeriod?.let {
                                (item as MainIapActivity).weeklyCount = it.parseDurationDays()
                            }
                            (item as MainIapActivity).currencySymbol = entry.value.currency
                            var objBinding0 = (item as MainIapActivity).binding
                            // Worked example: currency "$" and weeklyPrice 4.5 give "$ 4.50".
                            // String.format uses the default locale, so the decimal separator can
                            // be a comma.
                            val str = ((item as MainIapActivity).currencySymbol + " " + String.format("%.2f", (item as MainIapActivity).weeklyPrice))
                            objBinding0.weeklyPriceText.text = str
                            // When the trial count is 0, the quantity view is made visible without
                            // new text. Otherwise its text comes from R.string.quantity_format
                            // with the count, for example 3. refreshCountLabel follows in both
                            // cases.
                            if ((item as MainIapActivity).weeklyCount == 0) {
                                objBinding0 = (item as MainIapActivity).binding
                                show(objBinding0.weeklyQuantityText)
                            } else {
                                objBinding0 = (item as MainIapActivity).binding
                                objBinding0.weeklyQuantityText.text = (item as MainIapActivity).getString(R.string.quantity_format, (item as MainIapActivity).weeklyCount)
                            }
                            (item as MainIapActivity).refreshCountLabel()
                        } else if (entry.key == "monthly_main_sub") {
                            entry.value.billingPeriod?.let {
                                val monthlyVal = it.parseDurationDays()
                            }
                            entry.value.freeTrialPeriod?.let {
                                (item as MainIapActivity).monthlyCount = it.parseDurationDays()
                            }
                            entry.value.priceAmount?.let {
                                (item as MainIapActivity).monthlyPrice = it.toDouble()
                            }
                            (item as MainIapActivity).currencySymbol = entry.value.currency
                            // The monthly labels are refreshed only once weeklyPrice is positive.
                            // If the weekly entry has not set it yet, PriceUpdateRunnable with
                            // mode 0 is posted on the main looper for 300 ms later.
                            if ((item as MainIapActivity).weeklyPrice > 0.0) {
                                (item as MainIapActivity).updateMonthlyPricing()
                            } else {
                                Handler(Looper.getMainLooper()).postDelayed(PriceUpdateRunnable((item as MainIapActivity), 0), 300L)
                            }
                        } else if (entry.key == "annual_main_sub") {
                            entry.value.billingPeriod?.let {
                                val yearVal = it.parseDurationDays()
                            }
                            entry.value.freeTrialPeriod?.let {
                                (item as MainIapActivity).annualCount = it.parseDurationDays()
                            }
                            entry.value.priceAmount?.let {
                                (item as MainIapActivity).annualPrice = it.toDouble()
                            }
                            (item as MainIapActivity).currencySymbol = entry.value.currency
                            // This is the same guard as the monthly branch. The immediate path is
                            // updateAnnualPricing, and the deferred path uses PriceUpdateRunnable
                            // with mode 1.
                            if ((item as MainIapActivity).weeklyPrice > 0.0) {
                                (item as MainIapActivity).updateAnnualPricing()
                            } else {
                                Handler(Looper.getMainLooper()).postDelayed(PriceUpdateRunnable((item as MainIapActivity), 1), 300L)
                            }
                        } else if (entry.key == "weekly_main_sub_20percent_popup") {
                        } else if (entry.key == "annual_main_sub_20percent_popup") {
                        }
                    }
                }

                Unit
            }

            3 -> {
                // This branch mirrors kind 2, but it uses the onboarding product keys and the
                // OnBoardingTrialActivity fields, where quantities take the place of counts.
                val map = p1 as Map<String, PlanInfo>
                val bm = owner as PDFConvertorApp
                for (entry in map.entries) {
                    if (entry.key == bm.getAppName()) {
                    } else {
                        if (entry.key == "weekly_onboarding_sub") {
                            entry.value.priceAmount?.let {
                                (item as OnBoardingTrialActivity).weeklyPrice = it.toDouble()
                            }
                            entry.value.billingPeriod?.let {
                                val vals = it.parseDurationDays()
                            }
                            entry.value.freeTrialPeriod?.let {
                                (item as OnBoardingTrialActivity).weeklyQuantity = it.parseDurationDays()
                            }
                            (item as OnBoardingTrialActivity).currencySymbol = entry.value.currency
                            var objBinding0 = (item as OnBoardingTrialActivity).binding
                            // This builds the same "symbol price" text as kind 2, with two
                            // decimals in the default locale.
                            val str = ((item as OnBoardingTrialActivity).currencySymbol + " " + String.format("%.2f", (item as OnBoardingTrialActivity).weeklyPrice))
                            objBinding0.weeklyPriceText.text = str
                            // A zero trial quantity only makes the quantity view visible. Any
                            // other quantity is formatted into it, and updateCtaText runs
                            // afterwards in both cases.
                            if ((item as OnBoardingTrialActivity).weeklyQuantity == 0) {
                                objBinding0  = (item as OnBoardingTrialActivity).binding
                                show(objBinding0.weeklyQuantityText)
                            } else {
                                val objBinding1 = (item as OnBoardingTrialActivity).binding
                                var stringx = (item as OnBoardingTrialActivity).getString(R.string.quantity_format, (item as OnBoardingTrialActivity).weeklyQuantity)
                                objBinding1.weeklyQuantityText.text = stringx
                            }
                            (item as OnBoardingTrialActivity).updateCtaText()
                        } else if (entry.key == "monthly_onboarding_sub") {
                            entry.value.billingPeriod?.let {
                                val monthlypur = it.parseDurationDays()
                            }
                            entry.value.freeTrialPeriod?.let {
                                (item as OnBoardingTrialActivity).monthlyQuantity = it.parseDurationDays()
                            }
                            entry.value.priceAmount?.let {
                                (item as OnBoardingTrialActivity).monthlyPrice = it.toDouble()
                            }
                            (item as OnBoardingTrialActivity).currencySymbol = entry.value.currency
                            // Monthly labels wait for a positive weeklyPrice. Otherwise
                            // OnBoardingPriceRunnable with mode 0 runs on the main looper after
                            // 300 ms.
                            if ((item as OnBoardingTrialActivity).weeklyPrice > 0.0) {
                                (item as OnBoardingTrialActivity).updateMonthlyPriceLabels()
                            } else {
                                Handler(Looper.getMainLooper()).postDelayed(OnBoardingPriceRunnable((item as OnBoardingTrialActivity), 0), 300L)
                            }
                        } else if (entry.key == "annual_onboarding_sub") {
                            entry.value.billingPeriod?.let {
                                val yearpur = it.parseDurationDays()
                            }
                            entry.value.freeTrialPeriod?.let {
                                (item as OnBoardingTrialActivity).annualQuantity = it.parseDurationDays()
                            }
                            entry.value.priceAmount?.let {
                                (item as OnBoardingTrialActivity).annualPrice = it.toDouble()
                            }
                            (item as OnBoardingTrialActivity).currencySymbol = entry.value.currency
                            // The annual labels are refreshed through updatePriceLabels, or
                            // through OnBoardingPriceRunnable with mode 1 when weeklyPrice is
                            // still 0.0.
                            if ((item as OnBoardingTrialActivity).weeklyPrice > 0.0) {
                                (item as OnBoardingTrialActivity).updatePriceLabels()
                            } else {
                                Handler(Looper.getMainLooper()).postDelayed(OnBoardingPriceRunnable((item as OnBoardingTrialActivity), 1), 300L)
                            }
                        } else if (entry.key == "weekly_onboarding_sub_20percent_popup") {
                        } else if (entry.key == "annual_onboarding_sub_20percent_popup") {
                        }
                    }
                }

                Unit
            }

            4 -> {
                // Here item is the application and owner is the PremiumActivity, the reverse of
                // kinds 2 and 3. Only the entry keyed by getAppName() is used. If no key matches,
                // sourceTag keeps its earlier value and both labels are still formatted with it.
                val map = p1 as Map<String, PlanInfo>
                for (entry in map.entries) {
                    val bm = item as PDFConvertorApp
                    if (entry.key == bm.getAppName()) {
                        (owner as PremiumActivity).sourceTag = entry.value.formattedPrice
                    }
                }

                (owner as PremiumActivity).binding.titleText.text = (item as PDFConvertorApp).getString(R.string.free_for_ui_beta_period_title, (owner as PremiumActivity).sourceTag)

                // The title and this price line take the same sourceTag as their format argument.
                val ctaText = (item as PDFConvertorApp).getString(R.string.starting_from, (owner as PremiumActivity).sourceTag)
                (owner as PremiumActivity).binding.priceText.text = ctaText

                Unit
            }

            else -> {
                // The message text changes only while the dialog is showing and the new title is
                // non-empty. An empty string leaves the previous message in place.
                val newTitle = p1 as String
                val bm = owner as AlertDialog
                if (bm.isShowing && newTitle.isNotEmpty()) {
                    val bmx = item as DialogTitleBinding
                    bmx.messageText.let {
                        it.text = newTitle
                    }
                }

                Unit
            }
        }
    }
}
