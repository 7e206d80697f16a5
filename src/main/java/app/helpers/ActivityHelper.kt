package app.helpers

import android.content.Context
import ads.AppOpenAdGate

/** A paywall or dialog in front holds app-open ads back; closed, it lets them show again. */
object ActivityHelper {
    @JvmStatic
    fun setClosed(context: Context, closed: Boolean) = AppOpenAdGate.setEnabled(context, closed)

    @JvmStatic
    fun setDialogClosed(context: Context, closed: Boolean) = AppOpenAdGate.setEnabled(context, closed)
}
