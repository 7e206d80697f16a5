package analytics

import android.content.Context
import app.ads.AdHelper

/** Logs an app event to analytics (through AdHelper.logFirebaseEvent). */
object EventLogger {
    @JvmStatic
    fun logEvent(context: Context, name: String) = AdHelper.logFirebaseEvent(context, name)
}
