package flags

import app.iap.DiscountConfig

// Whether Home shows the discount offer's countdown: while the discount stands.
object FeatureFlags {
    @JvmStatic
    fun isEnabled(): Boolean = DiscountConfig.isDiscountActive()
}
