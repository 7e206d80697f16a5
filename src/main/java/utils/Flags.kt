package utils

import android.content.Context
import android.preference.PreferenceManager
import app.remoteconfig.RemoteConfig

// Whether the remote config turns a feature on (its value, or the app's default).
fun isFeatureEnabled(key: String): Boolean = RemoteConfig.getInstance().getBoolean(key)

// Records that the first-run screens (splash, language, onboarding) have been passed.
fun markSplashShown(context: Context) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("splashShown", true).apply()
}
