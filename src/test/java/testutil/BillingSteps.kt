package testutil

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.iap.exitdialog.IapExitDialogFragment
import app.remoteconfig.RemoteConfig
import app.timer.ExitDialogTimer
import billing.BillingManager
import java.time.Duration

/** Steps of the paywall jobs, and the billing state they leave behind. */
object BillingSteps {
    /** Every activity the app asked to start since the last look, started (the latest first). */
    fun started(): List<Activity> = generateSequence { AppRunner.next()?.get() }.toList().also { AppRunner.idle() }

    /** First launch: the language screen kept as it is and Continue pressed; the screens the app opens next. */
    fun afterLanguage(): List<Activity> {
        val language = AppRunner.follow(AppRunner.launch()).get()
        language.findViewById<View>(pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R.id.btnContinue).performClick()
        return started()
    }

    fun click(view: View, wait: Duration = Duration.ofMillis(500)) {
        view.performClick()
        AppRunner.idle(wait)
    }

    /** The dialog fragment shown under tag, or null. */
    fun <T : DialogFragment> dialog(activity: Activity, tag: String): T? {
        @Suppress("UNCHECKED_CAST")
        return (activity as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as T?
    }

    /** The ad spaces the activity shows: each ad layout of the app carries the "Ad" label. */
    fun ads(activity: Activity): List<String> =
        AppRunner.texts(activity).filter { it == activity.getString(pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R.string.ad_label) }

    /** The app started again from the launcher: the ads its splash shows, and the screen it stops on. */
    fun relaunch(): Pair<List<String>, Activity> {
        val splash = AppRunner.launch()
        AppRunner.idle(Duration.ofSeconds(3))
        return ads(splash.get()) to AppRunner.follow(splash).get()
    }

    /** The product ids of the purchase flows the app started. */
    val flows: List<String> get() = N1.c_2.launchedFlows

    /** A value the remote config serves for key (the stand-in keeps it until changed). */
    fun remote(key: String, value: String) = RemoteConfig.getInstance().setDefaultsAsync(mapOf(key to value))

    /** Static billing, offer and ad state, cleared between tests. */
    fun reset() {
        N1.c_2.reset()
        AdSteps.reset()
        BillingManager.weeklyOnboardingSubscribed = true
        BillingManager.monthlyOnboardingSubscribed = true
        BillingManager.annualOnboardingSubscribed = true
        ExitDialogTimer.timerJob?.cancel(null)
        ExitDialogTimer.endTimeMillis = 0L
        ExitDialogTimer.timerFinished.value = false
        IapExitDialogFragment.comingFrom = ""
        // The remote values tests change, back to what the app's defaults leave them.
        remote("main_paywall_screen_highlighted_plan", "")
        remote("main_paywall_discount_popup_plan_type", "")
        remote("splash_onboarding_paywall_screen_plan_type", "annual")
        remote("main_paywall_discount_popup_display", "{\"isShow\": true, \"controlMode\": 1, \"stepCounter\": 3}")
    }
}
