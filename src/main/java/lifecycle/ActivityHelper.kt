package lifecycle

import android.content.Context
import ads.AppOpenAdGate

/** An inactive (destroyed) onboarding paywall lets app-open ads show again. */
object ActivityHelper {
    @JvmStatic
    fun setInactive(context: Context, inactive: Boolean) = AppOpenAdGate.setEnabled(context, inactive)
}
