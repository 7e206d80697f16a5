// Stand-in for the Play Billing wrapper's product details (obfuscated K1.h_2), the app's PlanInfo.
// Periods are ISO-8601 ("P1W", "P3D"); offerPrice is the first (discounted) phase, fullPrice the
// recurring one.
package K1

class h_2(
    val productId: String,
    val priceAmount: Double?,
    val currency: String?,
    val currencyCode: String?,
    val formattedPrice: String?,
    val billingPeriod: String?,
    val freeTrialPeriod: String?,
    val offerPrice: Double?,
    val fullPrice: Double?,
) {
    /** The free-trial period under the wrapper's own field name. */
    val f: String? get() = freeTrialPeriod
}
