package localization

import android.app.Activity
import android.content.Context
import java.util.Locale

/**
 * Keeps an activity in the app's stored locale: syncLocale records the locale the activity is
 * created in, doInit (on resume) recreates the activity when the stored locale changed since.
 */
class LocaleManager(val activity: Activity) {
    val listeners = ArrayList<LocaleAware>()
    private var syncedLocale: Locale? = null

    private fun storedLocale(context: Context): Locale =
        LocaleUtils.getSavedLocale(context) ?: LocaleUtils.getCurrentLocale(context)

    fun syncLocale() {
        syncedLocale = storedLocale(activity)
    }

    fun doInit(context: Context) {
        val locale = storedLocale(context)
        if (syncedLocale == null || syncedLocale.toString() == locale.toString()) return
        listeners.forEach { it.onBeforeLocaleChanged() }
        syncedLocale = locale
        activity.recreate()
        listeners.forEach { it.onAfterLocaleChanged() }
    }
}
