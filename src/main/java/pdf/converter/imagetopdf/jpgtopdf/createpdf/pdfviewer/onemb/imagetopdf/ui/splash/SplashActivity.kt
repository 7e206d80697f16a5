/*
 * Runs the splash screen that receives launcher and document-open intents, gets ad consent, starts
 * the ads SDK and then sends the user to the next screen. onCreate starts billing and drops a
 * duplicate launcher instance. It then reads the incoming document into dataUri and pdfPath and
 * calls initAdsAndConsent, which picks adPlacement and requests consent or skips it.
 * proceedToNextScreen routes on the shared dataUri and pdfPath fields, and onResume calls it again
 * when pendingStart is true. onDestroy stops the progress animator and drops any unused ad cached
 * for adPlacement.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.splash

import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.ads.AdPlacement
import ads.ConsentManager
import app.ads.ConsentTimeoutTimer
import app.ads.ConsentUpdateListener
import app.ads.DispatchLambda
import ads.isAdsRemoved
import ads.isPremiumUser
import app.ui.BaseLocaleActivity
import billing.BillingManager
import com.bumptech.glide.e_2
import app.splash.SplashTask
import app.splash.SplashCallback
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import consent.ConsentFailureCallback
import core.AppContextProvider
import databinding.SplashBinding
import app.common.getRealPath
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLog
import paywall.PaywallVariant
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.language.LanguageActivity
import app.splash.LoadPdfCoroutine
import utils.ActivityUtils

class SplashActivity : BaseLocaleActivity() {

    lateinit var binding: SplashBinding
    /**
     * Comes from the intent data, or else the first clip item; when it is non-null, the ad
     * placement and the routing in proceedToNextScreen change.
     */
    var dataUri: Uri? = null
    /**
     * The file path of the incoming document; when it is set and the URI authority does not match,
     * proceedToNextScreen opens the PDF instead of going home.
     */
    var pdfPath: String? = null
    var fromExternalIntent = false
    /**
     * Only logged here; onResume and onDestroy reset it to false.
     */
    var interAdLoaded = false
    var progressAnimator: ValueAnimator? = null
    /**
     * When true, the language-selection interstitial is not preloaded before LanguageActivity
     * opens.
     */
    var languageScreenShown = false
    /**
     * Starts as the first-open placement, is replaced in initAdsAndConsent, and is cleared in
     * onDestroy.
     */
    var adPlacement: AdPlacement? = AdPlacement.AD_SPLASH_FIRST_V43
    /**
     * onResume checks it to continue routing after the activity comes back to the foreground.
     */
    var pendingStart = false
    var startTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BillingManager.initBillingClient(
            this,
            BillingManager.removeAdsProductKeys,
            BillingManager.subscriptionProductKeys,
            DispatchLambda(21)
        )

        // A non-root activity with a plain launcher MAIN intent means the app already has a task,
        // so this copy closes and the existing task comes back to the front.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
            intent.action != null && intent.action == Intent.ACTION_MAIN
        ) {
            finish()
            return
        }

        val applicationContext = applicationContext
        // Double-checked locking creates the provider once. It takes the application context, so
        // the singleton keeps no reference to this activity.
        if (AppContextProvider.instance == null) {
            synchronized(AppContextProvider) {
                if (AppContextProvider.instance == null) {
                    AppContextProvider.instance = AppContextProvider(applicationContext)
                }
            }
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash)

        try {
            dataUri = intent?.data
            // With no data and no clipData, the !! throws and the catch handles it. dataUri then
            // stays null, which counts as a normal launch.
            if (dataUri == null) dataUri = intent.clipData!!.getItemAt(0).uri
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (dataUri != null) {
            try {
                // For the PDF MIME type, the URI's own path is used. For any other type,
                // getRealPath resolves the path, and the activity finishes when no file exists
                // there.
                if ("application/pdf" == intent.type) {
                    pdfPath = dataUri?.path.toString()
                } else {
                    pdfPath = getRealPath(this@SplashActivity, dataUri!!)
                    if (!File(pdfPath!!).exists()) finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        initAdsAndConsent()
    }

    fun initAdsAndConsent() {
        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        // The flag is cleared on its first read. The first launch gets AD_SPLASH_FIRST_V43, and
        // every later launch gets AD_SPLASH_SECOND_V43.
        val isFirstOpen = prefs.getBoolean("is_first_open", true)
        if (isFirstOpen) prefs.edit().putBoolean("is_first_open", false).apply()
        adPlacement =
            if (isFirstOpen) AdPlacement.AD_SPLASH_FIRST_V43 else AdPlacement.AD_SPLASH_SECOND_V43

        // An incoming document overrides both splash placements with the document-open
        // interstitial.
        if (dataUri != null) {
            fromExternalIntent = true
            adPlacement = AdPlacement.INTER_DOC_OPEN_INTENT_V43
        }

        adPlacement?.config?.setFullScreenAdLoadingLayout(R.layout.layout_full_screen_ad_loading)

        // The same double-checked locking pattern keeps a single ConsentManager.
        val consentManager = ConsentManager.instance ?: synchronized(ConsentManager) {
            ConsentManager.instance ?: ConsentManager(this).also { ConsentManager.instance = it }
        }
        // After consent: the ads SDK starts, then remote config (SplashTask 4), then the splash timer.
        val onInitializationComplete: () -> Unit =
            { AdManager.initialize(application as PDFConvertorApp, true, SplashTask(this, 4)) }

        // Users who removed ads skip the consent request and start initialization at once.
        if (isAdsRemoved(this)) {
            onInitializationComplete()
        } else {
            // Built but not passed on: the request below uses no debug settings
            ConsentDebugSettings.Builder(this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .apply {
                    try {
                        val androidId = Settings.Secure.getString(
                            this@SplashActivity.contentResolver,
                            Settings.Secure.ANDROID_ID
                        )

                        // The ANDROID_ID is hashed with MD5, and each digest byte is written as
                        // two uppercase hex digits. For example, a byte 0x0a becomes "0A", so the
                        // 16 bytes give 32 characters.
                        val md5 = MessageDigest.getInstance("MD5").apply {
                            update(androidId.toByteArray())
                        }
                        val testDeviceId =
                            md5.digest().joinToString("") { "%02x".format(it) }.uppercase()

                        addTestDeviceHashedId(testDeviceId)
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                        addTestDeviceHashedId("") // fallback to empty string
                    }
                }
                .build()

            val params = ConsentRequestParameters.Builder()
                .setConsentDebugSettings(null)
                .setTagForUnderAgeOfConsent(false)
                .build()

            // The timer, the success listener and the failure callback all get the same flag and
            // timer, so they share one view of whether the timeout has fired.
            val isTimeoutReached = Ref.BooleanRef()
            val timeoutRunnable =
                ConsentTimeoutTimer(consentManager, isTimeoutReached, onInitializationComplete)
            // The timer starts before the request, so it also covers a request that never calls
            // back.
            timeoutRunnable.start()

            val onSuccess = ConsentUpdateListener(
                consentManager,
                isTimeoutReached,
                timeoutRunnable,
                this,
                onInitializationComplete
            )

            val onFailure =
                ConsentFailureCallback(
                    consentManager,
                    isTimeoutReached,
                    timeoutRunnable,
                    onInitializationComplete
                )

            // The UMP SDK calls either onSuccess or onFailure when the request finishes.
            consentManager.consentInformation.requestConsentInfoUpdate(this, params, onSuccess, onFailure)
        }
    }

    /**
     * Routes in three cases: an intent URI whose authority matches the given authority (case
     * ignored), a resolved pdfPath, or a normal launch.
     */
    fun proceedToNextScreen(isInvokeFrom: String?) {
        AppLog.log("letStart isInvokeFrom=" + isInvokeFrom + "  isInterAdLoaded=" + interAdLoaded + " ")

        if (dataUri != null && dataUri!!.authority.equals("pdf.converter.imagetopdf.jpgtopdf.createpdf", ignoreCase = true)) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            // If the language screen has not been shown yet, LanguageActivity opens with
            // fromSplash, and the interstitial is preloaded unless languageScreenShown is true.
            // Otherwise the user goes straight to HomeActivity.
            if (!prefs.getBoolean("languageShown", false)) {
                if (!languageScreenShown) {
                    AdManager.loadAdWithLifecycle(this, AdPlacement.INTER_LANGUAGE_SELECTION_V43)
                }
                startActivity(
                    Intent(
                        this, LanguageActivity::class.java
                    ).putExtra("fromSplash", true)
                )
            } else {
                startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
            }
            finish()
        } else if (pdfPath != null) {
            // The PDF loads in a coroutine on the main dispatcher. Unlike the other branches, this
            // one does not call finish here.
            val file = File(pdfPath!!)
            lifecycleScope.launch(
                Dispatchers.Main,
                block = LoadPdfCoroutine(
                    this@SplashActivity,
                    file,
                    pdfPath!!
                )
            )
        } else {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            if (!prefs.getBoolean("languageShown", false)) {
                if (!languageScreenShown) {
                    AdManager.loadAdWithLifecycle(this, AdPlacement.INTER_LANGUAGE_SELECTION_V43)
                }
                startActivity(
                    Intent(
                        this@SplashActivity, LanguageActivity::class.java
                    ).putExtra("fromSplash", true)
                )
            } else {
                // Premium users go to HomeActivity. All others go through e_2.s with the splash
                // paywall event key, the second splash paywall variant and a SplashCallback.
                if (!isPremiumUser(this@SplashActivity)) {
                    e_2.s(
                        this@SplashActivity,
                        "splash_home_paywall_screen_display",
                        PaywallVariant.SPLASH_PAYWALL_SECOND,
                        SplashCallback(this@SplashActivity, 0)
                    )
                } else {
                    startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
                }

            }
            finish()
        }
    }

    /**
     * Empty on purpose, so back presses are ignored during the splash.
     */
    override fun onBackPressed() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // The animator is cancelled and its listeners are removed, so none of its callbacks reach
        // the destroyed activity.
        progressAnimator?.cancel()
        progressAnimator?.removeAllUpdateListeners()
        progressAnimator?.removeAllListeners()
        progressAnimator = null
        pendingStart = false
        interAdLoaded = false
        val placement = adPlacement ?: return
        // A placement that can still show holds a loaded but unused ad, and that ad is dropped
        // from the cache that matches its type.
        if (AdManager.canShowAd(placement)) {
            // A loaded interstitial carries its own placement, which decides the ad type
            var resolved: AdPlacement = placement
            // When an interstitial is cached under this placement's name, its own adConfigManager
            // replaces the placement before the type lookup.
            AdManager.interstitialAds[placement.name]?.let { resolved = it.adConfigManager }
            when (resolved.config.adType) {
                "inter" -> {
                    AdManager.interstitialAds.remove(resolved.name)
                }

                "app_open" -> {
                    AdManager.appOpenAds[resolved.name]?.let { holder ->
                        if (holder.adConfig.isAppOpenAdAppLevel) {
                            ProcessLifecycleOwner.get().lifecycle.removeObserver(holder.lifecycleObserver)
                        }
                    }
                    AdManager.appOpenAds.remove(resolved.name)
                }

                "rewarded" -> {
                    AdManager.rewardedAds.remove(resolved.name)
                }
            }
            adPlacement = null
        }
        adPlacement = null
    }

    override fun onPause() {
        super.onPause()
        // Pausing here and resuming in onResume keeps the progress animation from running while
        // the screen is hidden.
        progressAnimator?.pause()
    }

    override fun onResume() {
        super.onResume()
        ActivityUtils.configure(this, false)
        progressAnimator?.resume()
        // A deferred start discards the old animator and clears the flag before routing. This way
        // a later onResume cannot route a second time.
        if (pendingStart) {
            // Dispose old animator instance and its listeners
            progressAnimator?.removeAllUpdateListeners()
            progressAnimator?.removeAllListeners()
            progressAnimator = null

            // Reset state
            pendingStart = false

            proceedToNextScreen("onResume")
            interAdLoaded = false
        }
    }

    override fun onStart() {
        super.onStart()
        ActivityUtils.configure(this, false)
    }

    companion object {
        const val FLAG_NONE = 0
    }

}
