/*
 * Shows the language list and stores the user's choice. onCreate checks the layout's views and
 * fills the list with the stored language preselected. Unless the user is ad-free or offline, it
 * loads a native ad into the ad frame; it also requests an app-open ad and pulses the continue
 * button. Tapping a row records its position and rebuilds the list so that only that row is
 * marked. Continue, or back when the screen was opened with fromSplash, applies the language,
 * records that the screen was shown and finishes; on the splash path it also opens Home and
 * possibly an onboarding screen chosen by a remote plan type and billing flags.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.language

import app.ads.AdHelper
import app.ads.AdManager
import app.ads.AdPlacement
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseLocaleActivity
import app.ui.BaseHolderAdapter
import billing.BillingManager
import bindings.ActivityLanguageBinding
import com.bumptech.glide.c_2
import app.common.getLanguageList
import app.common.isNetworkAvailable
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.Locale
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding.OnBoardingActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding.OnBoardingTrialActivity
import app.remoteconfig.RemoteConfig
import utils.isFeatureEnabled
import utils.markSplashShown

class LanguageActivity : BaseLocaleActivity() {

    companion object {
        /**
         * Starting index, replaced in onCreate by the stored language's index.
         */
        const val DEFAULT_POSITION = 0
    }

    override fun isLocaleEnabled() = false

    private lateinit var binding: ActivityLanguageBinding
    /**
     * Read once from the launching intent; it decides what back does and whether Home and
     * onboarding open.
     */
    private var fromSplash: Boolean = false
    /**
     * Index into getLanguageList(); loadLocales and showNextScreen both read it, so the list must
     * keep the same order between calls.
     */
    private var selectedPosition = DEFAULT_POSITION
    /**
     * Kept so that onDestroy can cancel the endlessly repeating pulse.
     */
    private var scaleUpAnimation: ObjectAnimator? = null

    /**
     * The clicked item is ignored; only its position is stored, and the whole list is rebuilt with
     * the new mark.
     */
    private val adapter = BaseHolderAdapter(R.layout.item_locale, LangItemHolder::class.java) { _: Locale, position: Int ->
        selectedPosition = position
        loadLocales()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_language, null, false)
        // Looks up the screen views; reports the first one that is missing
        var missingId = R.id.btnBack
        var found: ActivityLanguageBinding? = null
        val backButton = c_2.l(R.id.btnBack, view) as ImageView?
        if (backButton != null) {
            // missingId advances only after each view is found, so the exception names the first
            // view that is missing.
            missingId = R.id.btnContinue
            val continueButton = c_2.l(R.id.btnContinue, view) as TextView?
            if (continueButton != null) {
                missingId = R.id.clToolbar
                // The toolbar and title are only checked for presence and are not kept in the
                // binding.
                if ((c_2.l(R.id.clToolbar, view) as ConstraintLayout?) != null) {
                    missingId = R.id.frAds
                    val adContainer = c_2.l(R.id.frAds, view) as FrameLayout?
                    if (adContainer != null) {
                        missingId = R.id.rvLanguage
                        val recyclerView = c_2.l(R.id.rvLanguage, view) as RecyclerView?
                        if (recyclerView != null) {
                            missingId = R.id.tvTitle
                            if ((c_2.l(R.id.tvTitle, view) as TextView?) != null) {
                                found = ActivityLanguageBinding(
                                    view as ConstraintLayout,
                                    backButton,
                                    continueButton,
                                    adContainer,
                                    recyclerView
                                )
                            }
                        }
                    }
                }
            }
        }
        // With found still null, this reports the view that stopped the lookup chain.
        binding = found ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
        setContentView(binding.root)

        val intent = intent
        val extras = intent.extras
        // Without extras, fromSplash stays false and the screen acts as a settings page.
        if (extras != null) {
            fromSplash = extras.getBoolean("fromSplash", false)
        }

        // Routed through onBackPressed so that on the splash path, back also moves on.
        binding.backButton.setOnClickListener { onBackPressed() }

        binding.continueButton.setOnClickListener { showNextScreen() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter

        // getLanguageIndex must return a valid index into getLanguageList(), or loadLocales throws
        // when it marks that row.
        selectedPosition = getLanguageIndex()

        loadLocales()

        // Runs after the data is set, so the preselected row scrolls into view.
        binding.recyclerView.smoothScrollToPosition(selectedPosition)

        if (!AdHelper.isAdFree(this) && isNetworkAvailable()) {
            val nativePlacement =
                if (fromSplash) AdPlacement.NATIVE_LANGUAGE_SELECTION_V43 else AdPlacement.NATIVE_LANGUAGE_SETTINGS_V43
            nativePlacement.config.setNativeAdLayout(R.layout.ad_native_language)
            // The first callback shows the ad frame, the second hides it and the third empties it.
            AdManager.loadInScreenAd(
                nativePlacement,
                { binding.adContainer.visibility = View.VISIBLE },
                binding.adContainer,
                this,
                { binding.adContainer.visibility = View.GONE },
                { binding.adContainer.removeAllViews() }
            )
        }
        // The app-open ad is requested on every create, outside the ad-free and network check.
        val appOpenPlacement = AdPlacement.APP_OPEN_AD_V43
        appOpenPlacement.config.setFullScreenAdLoadingLayout(R.layout.ad_loading_full_screen)
        AdManager.loadAppOpenAd(this, appOpenPlacement)

        // Define the scale-up animation for the continue button
        val scaleUpX = PropertyValuesHolder.ofFloat("scaleX", 1.075f)
        val scaleUpY = PropertyValuesHolder.ofFloat("scaleY", 1.075f)

        // Each scale grows from its current value, for example 1.0, to 1.075 over 600 ms, then
        // REVERSE brings it back, so one full pulse takes 1200 ms and repeats without end.
        val scaleUpAnimation =
            ObjectAnimator.ofPropertyValuesHolder(binding.continueButton, scaleUpX, scaleUpY)
        scaleUpAnimation.duration = 600
        scaleUpAnimation.repeatCount = ObjectAnimator.INFINITE
        scaleUpAnimation.repeatMode = ObjectAnimator.REVERSE

        // Apply the animation to the continue button
        scaleUpAnimation.start()
        // Stored so that onDestroy can stop the animator.
        this.scaleUpAnimation = scaleUpAnimation
    }

    private fun loadLocales() {
        val list = getLanguageList()
        // Fresh Locale objects are built on every call, so marks from earlier taps vanish: after
        // tapping row 3, only index 3 is selected.
        val data = list.map {
            Locale(
                flagId = it.flagId,
                langName = it.langName,
                langCode = it.code
            )
        }
        data[selectedPosition].isSelected = true
        adapter.setData(data)
    }

    override fun onBackPressed() {
        // On the splash path back acts as continue, so the language step always ends by applying a
        // choice.
        if (fromSplash) {
            showNextScreen()
        } else {
            // Callers that started this screen for a result get RESULT_CANCELED and no language
            // change.
            setResult(RESULT_CANCELED)
            super.onBackPressed()
        }
    }

    private fun showNextScreen() {
        // The chosen language is stored and applied: this screen's next screens open in it.
        val code = getLanguageList()[selectedPosition].code
        setLanguage(code)
        // On first run Home opens beneath whatever onboarding screen follows.
        if (fromSplash) startActivity(android.content.Intent(this, HomeActivity::class.java))
        // Onboarding is shown only when the feature flag is on and the user is not premium;
        // otherwise the else branch just records that the screen was shown.
        if (fromSplash && isFeatureEnabled("splash_onboarding_paywall_screen_display") && !AdHelper.isPremiumUser(this)) {
            PreferenceManager.getDefaultSharedPreferences(this)
                .edit { putBoolean("languageShown", true) }
            markSplashShown(this)
            // Only "monthly" and "annual" are handled; any other value starts no onboarding
            // screen, leaving only Home.
            val knowPlan = RemoteConfig.instance().getString("splash_onboarding_paywall_screen_plan_type")

            // For monthly, the trial screen opens when the weekly or the monthly flag is set; the
            // plain onboarding screen opens only when both are false.
            if (knowPlan == "monthly") {
                if (BillingManager.weeklyOnboardingSubscribed && BillingManager.monthlyOnboardingSubscribed) {
                    startActivity(android.content.Intent(this, OnBoardingTrialActivity::class.java))
                }else if(!BillingManager.weeklyOnboardingSubscribed && BillingManager.monthlyOnboardingSubscribed){
                    startActivity(android.content.Intent(this, OnBoardingTrialActivity::class.java))
                }else if (BillingManager.weeklyOnboardingSubscribed && !BillingManager.monthlyOnboardingSubscribed){
                    startActivity(android.content.Intent(this, OnBoardingTrialActivity::class.java))
                }else if(!BillingManager.weeklyOnboardingSubscribed && !BillingManager.monthlyOnboardingSubscribed){
                    startActivity(android.content.Intent(this, OnBoardingActivity::class.java))
                }
            }else if (knowPlan == "annual") {
                // The annual branch follows the same rule, with the annual flag in place of the
                // monthly one.
                if (BillingManager.weeklyOnboardingSubscribed && BillingManager.annualOnboardingSubscribed) {
                    startActivity(android.content.Intent(this, OnBoardingTrialActivity::class.java))
                }else if(!BillingManager.weeklyOnboardingSubscribed && BillingManager.annualOnboardingSubscribed){
                    startActivity(android.content.Intent(this, OnBoardingTrialActivity::class.java))
                }else if (BillingManager.weeklyOnboardingSubscribed && !BillingManager.annualOnboardingSubscribed){
                    startActivity(android.content.Intent(this, OnBoardingTrialActivity::class.java))
                }else if(!BillingManager.weeklyOnboardingSubscribed && !BillingManager.annualOnboardingSubscribed){
                    startActivity(android.content.Intent(this, OnBoardingActivity::class.java))
                }

            }
        } else {
            PreferenceManager.getDefaultSharedPreferences(this)
                .edit { putBoolean("languageShown", true) }
            markSplashShown(this)
        }
        // Every path finishes this screen, so back from the next screen does not return here.
        finish()
    }

    override fun onDestroy() {
        AdHelper.logDebug("LanguageActivity: onDestroy:  isFinishing=${this.isFinishing}, isChangingConfigurations=${this.isChangingConfigurations}")
        // Cancels the infinite animator, which would otherwise keep running on the button's view.
        scaleUpAnimation?.cancel()
        super.onDestroy()
    }

}
