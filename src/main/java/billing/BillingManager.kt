/*
 * Wraps a billing connector and launches purchases through the service that connector.S() returns.
 * initBillingClient builds that connector with the product keys and a billing client. It also
 * registers a PurchaseUpdateListener and an ItemAdapter, which share the caller's callback and
 * context. The companion holds the onboarding flags and restartApp, both used by
 * PurchaseUpdateListener.
 */
package billing

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.app.Activity
import A.f_2
import K1.h_2
import K1.l_2
import com.android.billingclient.api.ProductDetails
import heartbeat.e_2
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

/**
 * One billing session: the products it was created for, their listeners and the purchase flows.
 */
class BillingManager(private val connector: f_2) {

    /** The session's subscription listeners; a purchase or restore of its subscriptions reaches each. */
    class ListenerRegistry(val listeners: MutableList<l_2>)

    /**
     * Built when the constructor runs, which is after initBillingClient has already added its
     * ItemAdapter to connector.S().b.
     */
    val session = ListenerRegistry(connector.S().b)

    fun callbackRegistry(): ListenerRegistry = session

    fun launchPurchase(activity: Activity, productId: String) = connector.S().buy(activity, productId)

    /** The price, discount and origin describe the offer shown; the flow is the product's. */
    fun launchPurchaseFlow(activity: Activity, productId: String, price: Double, percentageOff: Int, origin: String) =
        launchPurchase(activity, productId)

    /** The yearly plan is the session's first subscription (the app's own, on the premium screen). */
    fun launchYearlySubscription(activity: Activity) {
        connector.S().subscriptionKeys.firstOrNull()?.let { launchPurchase(activity, it) }
    }

    /**
     * Falls back to an empty list while the service has no client in h.
     */
    suspend fun getProductDetails(activity: Activity): List<ProductDetails> =
        connector.S().h?.queryProductDetails() ?: emptyList()

    companion object {

    // These start as true and are rewritten by PurchaseUpdateListener.d whenever its price map
    // holds the matching onboarding key; products absent from the map leave them as they are.
    var weeklyOnboardingSubscribed = true
    var monthlyOnboardingSubscribed = true
    var annualOnboardingSubscribed = true

    val removeAdsProductKeys: List<String> = listOf(
        "remove_ads_one_time_purchase_inter_close",
        "remove_ads"
    )

    val subscriptionProductKeys: List<String> = listOf(
        "monthly_onboarding_sub",
        "annual_onboarding_sub",
        "weekly_onboarding_sub",
        "weekly_onboarding_sub_20percent_popup",
        "annual_onboarding_sub_20percent_popup",

        "weekly_main_sub",
        "monthly_main_sub",
        "annual_main_sub",
        "weekly_main_sub_20percent_popup",
        "annual_main_sub_20percent_popup",

        "weekly_splash_sub",
        "monthly_splash_sub",
        "annual_splash_sub",
        "weekly_splash_sub_20percent_popup",
        "annual_splash_sub_20percent_popup",
        "weekly_exit_50percent_popup_sub",
        "annual_exit_50percent_popup_sub",

        "remove_ads_7_days_inter_close"
    )

    // These parameters shadow the companion lists of the same names, so only the lists passed in
    // reach K1.f_2, with an empty list between them.
    fun initBillingClient(
        context: ContextWrapper,
        removeAdsProductKeys: List<String>,
        subscriptionProductKeys: List<String>,
        callback: (Map<String, h_2>) -> Any?
    ): BillingManager = BillingManager(f_2(10, false).also { connector ->
        connector.b = K1.f_2(context.applicationContext ?: context, removeAdsProductKeys, emptyList<String>(),
            subscriptionProductKeys)
        val billingService = connector.S()
        val pendingPurchases = e_2(10)
        // Throws before any client exists when the service built from K1.f_2 holds no context.
        val serviceContext = billingService.d
            ?: throw IllegalArgumentException("Please provide a valid Context.")
        val billingClient = N1.c_2(pendingPurchases, serviceContext, billingService)
        // The client is stored in h before c is called on it, so getProductDetails can reach it
        // from then on.
        billingService.h = billingClient
        billingClient.c(x4.c_2(billingService, 13))
        connector.S().i = true
        val purchaseUpdateListener = PurchaseUpdateListener(callback, context)
        connector.S().a.add(purchaseUpdateListener)
        val itemAdapter = ItemAdapter(callback, context)
        connector.S().b.add(itemAdapter)
    })


    fun restartApp(context: Context) {
        val intent = Intent(context, HomeActivity::class.java)
        // makeRestartActivityTask clears the current task and starts HomeActivity as its new root.
        val mainIntent = Intent.makeRestartActivityTask(intent.component)
        context.startActivity(mainIntent)
    }


}
}
