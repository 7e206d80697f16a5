package prefs

import android.content.Context
import android.preference.PreferenceManager

// The app's stored choices about its own prompts.
object SharePref {
    // Whether the storage-permission prompt may show again (off once the user went to settings).
    @JvmStatic
    fun setToShowPermissionAlert(context: Context, show: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("show_permission_alert", show).apply()
    }
}
