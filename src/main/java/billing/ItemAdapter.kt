package billing

import android.content.ContextWrapper
import app.ads.AdHelper
import K1.h_2
import K1.i
import K1.l_2

/**
 * The subscription listener of every billing session. A subscription bought or restored makes the
 * user premium; the 7-day remove-ads subscription removes the ads only. Prices reach the callback
 * through PurchaseUpdateListener, registered beside it.
 */
class ItemAdapter(private val callback: (Map<String, h_2>) -> Any?, private val context: ContextWrapper) : l_2 {
    override fun a(purchase: i) = grant(purchase.k)

    override fun b(purchase: i) = grant(purchase.k)

    override fun d(skuDetails: Map<String, h_2>) {}

    private fun grant(productKey: String) {
        if (productKey == "remove_ads_7_days_inter_close") {
            AdHelper.setRemoveAds(context, true)
        } else {
            AdHelper.setPremium(context, true)
        }
    }
}
