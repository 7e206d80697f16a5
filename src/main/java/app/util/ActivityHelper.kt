package app.util

import ads.AppOpenAdGate
import android.content.Context

// Whether the app-open ad may show over this screen when the app comes back.
object ActivityHelper {
    @JvmStatic
    fun setBannerVisible(context: Context, visible: Boolean) = AppOpenAdGate.setEnabled(context, visible)
}
