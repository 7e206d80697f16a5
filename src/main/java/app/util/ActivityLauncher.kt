package app.util

import ads.AppOpenAdGate
import android.content.Context

// Leaving the app for another one (share, store, settings): no app-open ad on the way back.
object ActivityLauncher {
    @JvmStatic
    fun setExternalLaunch(context: Context, external: Boolean) = AppOpenAdGate.setEnabled(context, !external)
}
