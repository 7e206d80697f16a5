package localization

import android.content.Context
import java.util.Locale

/**
 * The app's chosen locale, kept in the "pref_language" preferences. The device locale is the one
 * the application stored under "key_default_language" at start.
 */
object LocaleUtils {
    private const val PREFS = "pref_language"
    private const val KEY_DEFAULT = "key_default_language"
    private const val KEY_LANGUAGE = "key_language"

    // Contexts' own preferences are used (not applicationContext), as the app and the activities
    // route getApplicationContext through this store.
    @JvmStatic
    fun getCurrentLocale(context: Context): Locale =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_DEFAULT, null)
            ?.let { parse(it) } ?: Locale.getDefault()

    @JvmStatic
    fun getSavedLocale(context: Context): Locale? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)
            ?.let { parse(it) }

    @JvmStatic
    fun saveLocale(context: Context, locale: Locale) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_LANGUAGE, locale.toString()).apply()
    }

    // The same store under the names d_2 and HomeActivity use.
    @JvmStatic
    fun getAppLocale(context: Context): Locale = getCurrentLocale(context)

    @JvmStatic
    fun getDefaultLocale(context: Context): Locale = getCurrentLocale(context)

    @JvmStatic
    fun getStoredLocale(context: Context): Locale? = getSavedLocale(context)

    @JvmStatic
    fun storeLocale(context: Context, locale: Locale) = saveLocale(context, locale)

    // "en", "en_US" or "en_US_POSIX" back to a Locale.
    private fun parse(value: String): Locale? {
        val parts = value.split('_')
        return when {
            parts[0].isEmpty() -> null
            parts.size == 1 -> Locale(parts[0])
            parts.size == 2 -> Locale(parts[0], parts[1])
            else -> Locale(parts[0], parts[1], parts[2])
        }
    }
}
