package callbacks

import android.content.Context
import android.util.Log
import app.billing.PlanInfo

/**
 * Kind 1 is the app-wide session's price callback: the prices are only logged, the screens read
 * them through their own sessions.
 */
class BillingCallback(private val context: Context, private val kind: Int) : (Map<String, PlanInfo>) -> Unit {
    override fun invoke(prices: Map<String, PlanInfo>) {
        if (kind == 1) {
            for ((productId, plan) in prices) Log.d("inApp", "$productId: ${plan.formattedPrice}")
        }
    }
}
