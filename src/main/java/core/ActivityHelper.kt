package core

import ads.AppOpenAdGate
import android.content.Context

// Turns the app-open ad on or off for when the app returns to this screen.
object ActivityHelper {
    @JvmStatic
    fun setEnabled(context: Context, enabled: Boolean) = AppOpenAdGate.setEnabled(context, enabled)
}
