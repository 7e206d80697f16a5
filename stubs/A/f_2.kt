// Stand-in for the Play Billing wrapper's connector (obfuscated A.f_2), which the service, not
// served here, sits behind: it holds the billing service that BillingManager.initBillingClient sets.
package A

import K1.f_2 as BillingService

class f_2(kind: Int, enableLogging: Boolean) {
    @JvmField
    var b: BillingService? = null

    fun S(): BillingService = b ?: throw IllegalStateException("No billing service set")
}
