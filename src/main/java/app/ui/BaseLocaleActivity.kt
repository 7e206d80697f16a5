/*
 * Keeps the activity in a chosen language. A lazily made LocaleManager is registered and synced
 * before the base onCreate runs, and each context and Resources the activity returns is first
 * passed through d_2. On resume, doInit is posted when isLocaleEnabled is true. setLanguage stores
 * a new locale, and getLanguageIndex finds the current language's position in the language list.
 */
package app.ui

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.common.getLanguageList
import app.common.getSelectedLanguage
import com.bumptech.glide.d_2
import host.HostActivity
import java.util.Locale
import localization.LocaleManager
import localization.LocaleUtils
import localization.LocaleAware

abstract class BaseLocaleActivity : HostActivity(), LocaleAware {
    /**
     * lazy delays making the manager until its first use, which can come as early as
     * attachBaseContext, before onCreate.
     */
    private val localeManager = lazy { LocaleManager(this) }

    @JvmField
    protected val autoLocale: Boolean = true

    open fun isLocaleEnabled(): Boolean {
        return autoLocale
    }

    override fun onCreate(bundle: Bundle?) {
        getLocaleManager().listeners.add(this)
        // Registration and sync happen before the base class's onCreate runs.
        getLocaleManager().syncLocale()
        super.onCreate(bundle)

    }

    override fun onResume() {
        super.onResume()
        if (isLocaleEnabled()) {
            val helper = getLocaleManager()
            // Posting delays doInit until the current resume pass on the main thread has finished.
            Handler(Looper.getMainLooper()).post(Runnable {
                helper.doInit(this)
            })
        }
    }

    override fun attachBaseContext(newBase: Context) {
        getLocaleManager()
        super.attachBaseContext(d_2.p(newBase))
    }


    override fun getApplicationContext(): Context {
        val helper = getLocaleManager()
        val applicationContext = super.getApplicationContext()
        return d_2.p(applicationContext)
    }

    override fun getBaseContext(): Context {
        val helper = getLocaleManager()
        val baseContext = super.getBaseContext()
        return d_2.p(baseContext)
    }

    override fun getResources(): Resources {
        val helper = getLocaleManager()
        var resources = super.getResources()
        return d_2.q(helper.activity, resources)
    }

    fun getLocaleManager(): LocaleManager {
        return (this.localeManager).value
    }
    fun setLanguage(language: String?) {
        val helper = getLocaleManager()
        // A null language throws NullPointerException here.
        val locale = Locale(language!!)
        var currentLocale = LocaleUtils.getCurrentLocale(this) as Locale
        val localeUtils = LocaleUtils
        // A saved locale takes precedence over the current one. When none is saved, the current
        // one is saved, so later calls compare against it.
        val savedLocale = LocaleUtils.getSavedLocale(this)
        if (savedLocale != null) {
            currentLocale = savedLocale
        } else {
            localeUtils.saveLocale(this, currentLocale)
        }
        // Locales are compared by their string form, so "en" and "en_US" count as different. An
        // equal locale changes nothing.
        if (locale.toString() != currentLocale.toString()) {
            LocaleUtils.saveLocale(helper.activity, locale)
            // A screen that follows the app's locale is rebuilt in the new one at once.
            if (isLocaleEnabled()) helper.doInit(this)
        }
    }
    fun getLanguageIndex(): Int {
        var position: Int
        // A value of -1 means no choice is recorded, so the index is worked out from the locale.
        // Any other value is returned as it is.
        if (getSelectedLanguage() == -1) {
            getLocaleManager()
            var locale = LocaleUtils.getCurrentLocale(this) as Locale
            val localeUtils = LocaleUtils
            val savedLocale = LocaleUtils.getSavedLocale(this)
            if (savedLocale != null) {
                locale = savedLocale
            } else {
                localeUtils.saveLocale(this, locale)
            }
            position = 0
            // Only the first two characters of the tag are matched, for example "pt-BR" gives
            // "pt". The position stays 0 when no entry matches.
            val languageCode = locale.toLanguageTag().substring(0, 2)
            // The last language whose code matches the current locale wins
            getLanguageList().forEachIndexed { index, localeData ->
                if (localeData.code == languageCode) {
                    position = index
                }
            }
            return position
        }
        position = getSelectedLanguage()
        return position
    }

}
