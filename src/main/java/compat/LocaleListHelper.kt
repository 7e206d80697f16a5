package compat

import android.os.LocaleList
import java.util.Locale

/**
 * LocaleList helpers for the app's locale wrapping; created lists are kept per locale set until
 * clearCache.
 */
object LocaleListHelper {
    private val cache = HashMap<List<Locale>, LocaleList>()

    @JvmStatic
    fun getFirstLocale(locales: LocaleList): Locale? = if (locales.isEmpty) null else locales[0]

    @JvmStatic
    fun clearCache() {
        synchronized(cache) { cache.clear() }
    }

    @JvmStatic
    fun createLocaleList(locales: Array<Locale>): LocaleList =
        synchronized(cache) { cache.getOrPut(locales.toList()) { LocaleList(*locales) } }
}
