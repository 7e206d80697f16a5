/*
 * Application subclass that sets up process-wide state at startup: it publishes itself as
 * instance, resets the premium and remove-ads flags when CallbackHolder asks, starts ads and
 * billing, and records internet connectivity in NetworkState. Its base context, application
 * context and resources are all passed through d_2. Resources are cached per default-locale
 * string, and that cache and d_2's fields are cleared on each configuration change. mainSession
 * exists only after onCreate has run.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf

import billing.BillingManager
import language.LanguageHelper
import callbacks.BillingCallback
import core.AppVersion
import core.BillingListener
import core.LazyComponentInit
import subscription.SubscriptionKeys
import app.ads.AdHelper
import app.ads.AdManager
import app.common.CallbackHolder
import app.common.NetworkState
import app.common.NetworkStateCallback
import com.bumptech.glide.d_2
import config.ProductConfig
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.Locale

class PDFConvertorApp : Application() {

    companion object {
        /**
         * Assigned in onCreate, so it is null before the application is created.
         */
        var instance: PDFConvertorApp? = null
            private set
    }

    /**
     * Locale string that localizedResources were built for; if Locale.getDefault() changes, for
     * example from "en_US" to "fr_FR", the next getResources call rebuilds them.
     */
    private var cachedLocale: String? = null
    private val languageHelper = LanguageHelper()
    private val appVersion = AppVersion(1, 2, 0)
    /**
     * True only while getResources builds; the finally block resets it, so a thrown exception
     * cannot leave it set.
     */
    private var resourcesLocked = false
    private var localizedResources: Resources? = null
    /**
     * lateinit, so reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainSession: BillingManager
        private set

    /**
     * Not built at startup; the initializer runs once, on first access to value.
     */
    val lazyComponent = lazy(LazyComponentInit(this, 0))

    fun getAppName(): String {
        return getString(R.string.app_name)
    }

    override fun attachBaseContext(base: Context) {
        // Saves the system default locale before any wrapping, replacing the stored value on every
        // process start; apply() writes asynchronously.
        val systemLanguage = Locale.getDefault().toString()
        base.getSharedPreferences("pref_language", Context.MODE_PRIVATE)
            .edit().putString("key_default_language", systemLanguage).apply()
        super.attachBaseContext(d_2.p(base))
    }

    override fun getApplicationContext(): Context {
        val context = super.getApplicationContext()
        return d_2.p(context)
    }

    override fun getResources(): Resources {
        // Re-entrant calls while the localized resources are built get the base resources
        if (resourcesLocked) return super.getResources()
        val currentLocale = Locale.getDefault().toString()
        val cached = localizedResources
        // A cache hit needs both a stored Resources and the same locale string.
        if (cached != null && cachedLocale == currentLocale) return cached

        return try {
            resourcesLocked = true
            val base = super.getResources()

            val resources = d_2.q(this, base)

            localizedResources = resources
            cachedLocale = currentLocale
            resources
        } catch (ex: Exception) {
            super.getResources()
        } finally {
            resourcesLocked = false
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        d_2.p(this)

        // Clearing the cache forces a rebuild even if the locale string is unchanged.
        localizedResources = null
        cachedLocale = null

        // Reset the shared state kept in d_2
        d_2.a = null
        d_2.b = null
        d_2.c = null
        d_2.d = null
        d_2.e = null
        d_2.f = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

            // Both flags are cleared only when shouldUpdatePremium returns true; instance was set
            // just above, so both let blocks run.
            if (CallbackHolder.shouldUpdatePremium(this)) {
                instance?.let {
                    AdHelper.setPremium(it, false)
                }
                instance?.let {
                    AdHelper.setRemoveAds(it, false)
                }
            }

         AdManager.initialize(this, false, null)
        mainSession = BillingManager.initBillingClient(
            context = this,
            subscriptionProductKeys = SubscriptionKeys.keysFor(getAppName()),
            removeAdsProductKeys = ProductConfig.inAppProductKeys,
            callback = BillingCallback(this, 1)
        )
        val listener = BillingListener()
        mainSession.session.listeners.add(listener)

        NetworkState.connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = NetworkStateCallback()
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        NetworkState.connectivityManager.registerNetworkCallback(request, callback)
        val currentNetwork = NetworkState.connectivityManager.activeNetwork
        val currentCapabilities =
            NetworkState.connectivityManager.getNetworkCapabilities(currentNetwork)
        // activeNetwork can be null, which makes the capabilities null; comparing with true then
        // yields false, meaning not connected.
        val isNowConnected = currentCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        NetworkState.stateHolder.setConnected(isNowConnected)

    }
}
