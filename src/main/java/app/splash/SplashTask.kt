/*
 * Gathers the splash screen's no-argument callbacks into one class, where type picks the action on
 * invoke. Types 0 and 1 handle leaving the splash through the activity's fromExternalIntent,
 * languageScreenShown and pendingStart flags. Types 2 and 3 show and hide the ad container. Type 4
 * sets up remote config and launches a fetch on the IO dispatcher, handing it SplashCallback type
 * 2. Types 5 and 6 both set interAdLoaded. Any other type passes e_2.m(activity) plus one to
 * e_2.E.
 */
package app.splash

import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.AlreadyLoadedDenial
import app.ads.FetchWithTimeoutCoroutine
import app.common.hideView
import app.common.showView
import app.log.AppLog
import app.remoteconfig.RemoteConfig
import app.remoteconfig.RemoteConfigSettings
import android.util.Log
import com.bumptech.glide.e_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.splash.SplashActivity

class SplashTask(val activity: SplashActivity, val type: Int) : Function0<Unit> {
    override fun invoke() {
        when (type) {
            0 -> {
                // The external-open interstitial is requested only while the denial state is
                // false. Clearing fromExternalIntent afterwards keeps it to one request.
                if (activity.fromExternalIntent &&
                    AlreadyLoadedDenial.instance.state.value == false
                ) {
                    AdManager.loadAdWithLifecycle(
                        activity,
                        AdPlacement.INTER_DOC_OPEN_INTENT_BACK_V43
                    )
                    activity.fromExternalIntent = false
                }

                // Once the language screen has been shown, the splash art is hidden and
                // pendingStart is set instead of moving on. pendingStart also freezes the progress
                // bar in SplashCallback.
                if (activity.languageScreenShown) {
                    activity.binding?.splashImage?.hideView()
                    activity.binding?.splashText?.hideView()
                    activity.pendingStart = true
                } else {
                    activity.proceedToNextScreen("funBlock")
                }

                return
            }

            1 -> {

                activity.binding?.loadingText?.hideView()
                activity.binding?.progressBar?.hideView()
                // After this, SplashCallback stops updating the progress bar. A later type 0 call
                // will also hold here instead of calling proceedToNextScreen.
                activity.pendingStart = true
                activity.languageScreenShown = true
                if (activity.fromExternalIntent)
                // Set only for external opens. A true value stops type 0 from requesting the
                // external-open interstitial.
                AlreadyLoadedDenial.instance.state.value = true
                return
            }

            2 -> {
                //showAd
                activity.binding?.adContainer?.showView()
                return
            }

            3 -> {
                //hide nativeAd
                activity.binding?.adContainer?.hideView()
                return
            }

            4 -> {
                AppLog.log("AdsManagerX Initialized")
                // This is the handler given to the fetch coroutine. Its type 2 branch is the one
                // that starts the splash timer.
                val onInitialized = SplashCallback(activity, 2)

                // remote config settings: fetch interval of 1 second
                val remoteConfig = RemoteConfig.getInstance()
                // The one-second fetch interval is copied into a fresh settings object and applied.
                val settingsBuilder = RemoteConfigSettings()
                settingsBuilder.fetchInterval = 1L
                val settings = RemoteConfigSettings()
                settings.fetchInterval = settingsBuilder.fetchInterval
                remoteConfig.setConfigSettings(settings)

                // remote config defaults, stored as strings
                val defaults = mapOf<String, Any>(
                    "inter_doc_open_show_count" to 1,
                    "inter_pdf_convert_show_count" to 1,
                    "splash_onboarding_paywall_screen_display" to true,
                    "splash_onboarding_paywall_screen_cta_button_text" to "Continue",
                    "splash_onboarding_paywall_screen_x_button_delay_sec" to "2",
                    "splash_onboarding_paywall_screen_plan_type" to "annual",
                    "splash_onboarding_paywall_screen_highlighted_plan" to "weekly",
                    "splash_onboarding_paywall_discount_popup_display" to true,
                    "splash_onboarding_paywall_discount_popup_plan_type" to "annual",
                    "exit_paywall_discount_popup_display" to
                        "{\n \"isShow\": true,\n   \"controlMode\": 1,\n   \"stepCounter\": 3\n }",
                    "splash_home_paywall_screen_display" to
                        "{\n \"isShow\": true,\n   \"controlMode\": 1,\n   \"stepCounter\": 3\n }",
                    "exit_paywall_discount_popup_plan_type" to "annual",
                    "splash_home_paywall_screen_plan_type" to "annual",
                    "splash_home_paywall_discount_popup_display" to
                        "{\n \"isShow\": true,\n   \"controlMode\": 1,\n   \"stepCounter\": 3\n }",
                    "main_paywall_discount_popup_display" to
                        "{\n \"isShow\": true,\n   \"controlMode\": 1,\n   \"stepCounter\": 3\n }",
                    "splash_home_paywall_discount_popup_plan_type" to "weekly"
                )
                // Every default is flattened to a string. ByteArray values are decoded with the
                // platform charset and all others use toString, so 1 becomes "1" and true becomes
                // "true".
                val stringDefaults = HashMap<String, String>()
                for ((key, value) in defaults) {
                    if (value is ByteArray) {
                        stringDefaults[key] = String(value)
                        continue
                    }
                    stringDefaults[key] = value.toString()
                }
                // The JSONObject only checks that the map can be processed. On JSONException the
                // error is logged, bundle stays null, and no defaults are set.
                val bundle = try {
                    JSONObject(stringDefaults)
                } catch (e: JSONException) {
                    Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
                    null
                }
                if (bundle != null) {
                    remoteConfig.setDefaultsAsync(stringDefaults)
                }

                // Each type 4 call creates a new IO-dispatcher scope. The fetch therefore runs off
                // the main thread, and the activity does not cancel it.
                val scope = CoroutineScope(Dispatchers.IO)
                scope.launch(block = FetchWithTimeoutCoroutine(remoteConfig, onInitialized, null))
            }

            5 -> {
                // Type 6 below does the same thing and sets the same flag.
                activity.interAdLoaded = true
            }


            6 -> {
                activity.interAdLoaded = true
            }


            else -> {
                // This is reached for any type other than 0 to 6, for example 7.
                e_2.E(e_2.m(activity) + 1, activity)
            }
        }

    }

}
