// Stand-in for Play Billing's BillingClient (obfuscated N1.c_2; com.android.billingclient is not
// served). It connects at once with no network and knows a plausible USD price for each of the
// app's products. Every user is unpaid: a purchase flow the app starts is only recorded and grants
// nothing. Only a test's own call to setPurchased makes the store report a product as bought.
package N1

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.ProductDetails
import heartbeat.e_2
import java.util.Locale
import kotlin.math.round
import K1.f_2 as BillingService
import K1.h_2 as PlanDetails

class c_2(params: e_2, context: Context, private val service: BillingService) {
    private var connected = false
    private val appContext: Context = context.applicationContext ?: context

    fun c(stateListener: x4.c_2) {
        // The store keeps a connecting session alive, as Play's service connection does; sessions of
        // an earlier run of the app (another Application) are gone.
        clients.removeAll { it.appContext !== appContext }
        clients.add(this)
        Handler(Looper.getMainLooper()).post {
            connected = true
            stateListener.onBillingSetupFinished(true)
        }
    }

    fun launchBillingFlow(activity: Activity, productId: String) {
        launchedFlows.add(productId)
    }

    fun queryProductDetails(): List<ProductDetails> =
        (service.inAppKeys + service.subscriptionKeys).map { id ->
            val offers = if (id in service.subscriptionKeys) listOf(
                ProductDetails.SubscriptionOfferDetails(
                    ProductDetails.PricingPhases(listOf(ProductDetails.PricingPhase(details(id).formattedPrice!!)))
                )
            ) else null
            ProductDetails(id, offers)
        }

    companion object {
        private val clients = ArrayList<c_2>()

        /** Products the store holds as bought; set only through setPurchased. */
        @JvmStatic
        val owned: Set<String> get() = ownedIds
        private val ownedIds = LinkedHashSet<String>()

        /** Product ids of the purchase flows the app started, in order. */
        @JvmField
        val launchedFlows = ArrayList<String>()

        /** Test hook: the store reports productId bought to every connected session selling it. */
        @JvmStatic
        fun setPurchased(productId: String) {
            ownedIds.add(productId)
            clients.toList()
                .filter { it.connected && it.service.sells(productId) }
                .forEach { it.service.onPurchasesUpdated(productId) }
        }

        /** Test hook: the free trial the onboarding plans offer (ISO-8601), or null for none. */
        @JvmField
        var onboardingTrial: String? = "P3D"

        /** Test hook: an empty store with no sessions. */
        @JvmStatic
        fun reset() {
            onboardingTrial = "P3D"
            ownedIds.clear()
            launchedFlows.clear()
            clients.clear()
        }

        @JvmStatic
        fun details(id: String): PlanDetails {
            val oneTime = id.startsWith("remove_ads") && "7_days" !in id
            val fullPrice = when {
                "7_days" in id -> 1.99
                oneTime -> 9.99
                "weekly" in id -> 4.99
                "monthly" in id -> 9.99
                else -> 29.99
            }
            val period = when {
                oneTime -> null
                "7_days" in id || "weekly" in id -> "P1W"
                "monthly" in id -> "P1M"
                else -> "P1Y"
            }
            val price = when {
                "20percent" in id -> round(fullPrice * 80) / 100
                "50percent" in id -> round(fullPrice * 50) / 100
                else -> fullPrice
            }
            val trial = if (id.endsWith("_onboarding_sub")) onboardingTrial else null
            val formatted = "$" + String.format(Locale.US, "%.2f", price)
            return PlanDetails(id, price, "$", "USD", formatted, period, trial, price, fullPrice)
        }
    }
}
