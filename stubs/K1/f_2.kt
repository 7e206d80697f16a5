// Stand-in for the Play Billing wrapper's billing service (obfuscated K1.f_2): the products one
// session asked for and its listeners. Once its client connects it reports every product's price
// to all listeners and restores what the store holds as bought; a purchase reaches the one-time
// product listeners (a) or the subscription listeners (b).
package K1

import android.app.Activity
import android.content.Context
import N1.c_2 as BillingClient

class f_2(
    context: Context,
    nonConsumableKeys: List<String>,
    consumableKeys: List<String>,
    subscriptionKeys: List<String>,
) {
    @JvmField
    val a: MutableList<l_2> = ArrayList()

    @JvmField
    val b: MutableList<l_2> = ArrayList()

    @JvmField
    var d: Context? = context

    @JvmField
    var h: BillingClient? = null

    @JvmField
    var i: Boolean = false

    // A blank product id names no product: the store reports nothing for it.
    val inAppKeys: List<String> = (nonConsumableKeys + consumableKeys).filter { it.isNotBlank() }
    val subscriptionKeys: List<String> = subscriptionKeys.filter { it.isNotBlank() }

    fun sells(productId: String): Boolean = productId in inAppKeys || productId in subscriptionKeys

    fun buy(activity: Activity, productId: String) {
        h?.launchBillingFlow(activity, productId)
    }

    fun onConnected() {
        val prices = (inAppKeys + subscriptionKeys).associateWith { BillingClient.details(it) }
        (a + b).forEach { it.d(prices) }
        BillingClient.owned.filter { sells(it) }.forEach { report(it, restored = true) }
    }

    fun onPurchasesUpdated(productId: String) = report(productId, restored = false)

    private fun report(productId: String, restored: Boolean) {
        val listeners = if (productId in subscriptionKeys) b else a
        for (listener in listeners.toList()) {
            if (restored) listener.b(K1.i(productId)) else listener.a(K1.i(productId))
        }
    }
}
