/*
 * Reacts to billing events for the two remove-ads products and to price updates. Method a handles
 * remove_ads_one_time_purchase_inter_close by saving is_removeAds and calling
 * AdHelper.setRemoveAds. It handles remove_ads by setting premium and restarting the app. Method b
 * does the same without the saved flag or the restart, and both ignore other product keys.
 */
package billing

import android.content.ContextWrapper
import android.preference.PreferenceManager
import android.util.Log
import app.ads.AdHelper
import K1.h_2
import K1.i
import K1.l_2
import logging.LogHelperHolder as Logging
import app.common.parseDurationDays

class PurchaseUpdateListener(private val callback: (Map<String, h_2>) -> Any?, private val context: ContextWrapper):
    l_2 {
    override fun a(purchase: i) {
        Logging.logger.logDebug()
        val productKey= purchase.k
        if (productKey == "remove_ads_one_time_purchase_inter_close") {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            preferences.edit().putBoolean("is_removeAds", true).apply()
            AdHelper.setRemoveAds(context, true)
        }
        else if(productKey== "remove_ads"){
            AdHelper.setPremium(context,true)
            BillingManager.restartApp(context)
        }
    }

    override fun b(purchase: i) {
        Logging.logger.logDebug()
        val productKey= purchase.k
        if (productKey == "remove_ads_one_time_purchase_inter_close") {
            AdHelper.setRemoveAds(context, true)
        }
        else if(productKey== "remove_ads"){
            AdHelper.setPremium(context,true)
        }
    }

    override fun d(skuDetails: Map<String, h_2>) {
        // The caller's callback sees the whole map first; the loop below then updates only the
        // three onboarding flags.
        callback(skuDetails)
        Log.d("inApp", "hre is called onPricesUpdated inap ")
        Logging.logger.logDebug()
        for (product in skuDetails) {
            when (product.key) {
                "monthly_onboarding_sub" -> {
                    // A missing duration counts as 0, so the flag becomes false; a value that
                    // parses to 3 days makes it true.
                    BillingManager.monthlyOnboardingSubscribed =
                        (product.value.f?.parseDurationDays() ?: 0) > 0
                }
                "weekly_onboarding_sub" -> {
                    BillingManager.weeklyOnboardingSubscribed =
                        (product.value.f?.parseDurationDays() ?: 0) > 0
                }
                "annual_onboarding_sub" -> {
                    BillingManager.annualOnboardingSubscribed =
                        (product.value.f?.parseDurationDays() ?: 0) > 0
                }
            }
        }

    }
}
