package testutil

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * Runs the app under Robolectric as the device would: screens are started from the intents the
 * app itself sends, and time moves on the main looper (timers, splash animations, posted work).
 */
object AppRunner {
    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    /** The launcher's intent for this package: its MAIN/LAUNCHER activity, as the manifest gives it. */
    fun launcherIntent(): Intent {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val activity = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
        return main.setClassName(activity.packageName, activity.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /** The device the app runs on: it has an id and a working network, as a phone does. */
    fun device() {
        // One process per test here: FileProvider's cached roots would still name an earlier test's folders.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as HashMap<*, *>).clear() }
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "8f3c2a1b4d5e6f70")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork ?: ShadowNetwork.newInstance(1)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
    }

    /** The launcher starts the app on the device. */
    fun launch(): ActivityController<Activity> {
        device()
        return start(launcherIntent())
    }

    /** A user who has been through the first-run screens (language chosen). */
    fun returningUser() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("languageShown", true).commit()
    }

    /** A returning user launches the app and is followed to the screen it stops on (Home). */
    fun launchReturning(): ActivityController<Activity> {
        returningUser()
        return follow(launch())
    }

    /** Starts the activity the intent names and lets it reach the resumed state. */
    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): ActivityController<Activity> {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Moves the main looper's clock on, running what falls due. */
    fun idle(duration: Duration = Duration.ofSeconds(1)) {
        shadowOf(Looper.getMainLooper()).idleFor(duration)
    }

    /** The next activity the app asked to start, started; null when there is none. */
    fun next(): ActivityController<Activity>? {
        val intent = shadowOf(app).nextStartedActivity ?: return null
        return start(intent)
    }

    /**
     * Follows the screens the app starts by itself, letting time pass between them, and returns the
     * last one (the screen the app stops on and waits for the user).
     */
    fun follow(from: ActivityController<Activity>, seconds: Long = 15): ActivityController<Activity> {
        var current = from
        repeat(10) {
            idle(Duration.ofSeconds(seconds))
            current = next() ?: if (backgroundPosted()) current else return current
        }
        return current
    }

    /** Waits up to a second for work that the app's background threads (remote config's fetch) post to the main thread. */
    private fun backgroundPosted(): Boolean =
        (1..100).any { Thread.sleep(10); !shadowOf(Looper.getMainLooper()).isIdle }

    /** The visible texts of the activity's window, in layout order. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The visible texts under root (a dialog's view, say), in layout order. */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
