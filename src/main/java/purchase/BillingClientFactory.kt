package purchase

import android.content.ContextWrapper
import app.billing.PlanInfo
import billing.BillingManager

object BillingClientFactory {
    /** BillingManager.initBillingClient, under the parameter names the app passes. */
    @JvmStatic
    fun initBillingClient(
        context: ContextWrapper,
        oneTimeProductIds: List<String>,
        subscriptionIds: List<String>,
        callback: (Map<String, PlanInfo>) -> Any?
    ): BillingManager = BillingManager.initBillingClient(context, oneTimeProductIds, subscriptionIds, callback)
}
