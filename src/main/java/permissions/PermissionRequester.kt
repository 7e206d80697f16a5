package permissions

import android.app.Activity
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import utils.PermissionCallbacks

object PermissionRequester {
    /** The request code the convertor handles storage results under. */
    const val REQUEST_CODE = 342

    /**
     * Asks for the missing permissions under REQUEST_CODE; onGranted runs from the activity's
     * result handler. Once the user has refused for good (asked before and no rationale due),
     * onDenied runs instead of a request that the system would drop.
     */
    fun request(activity: Activity, permissions: Array<String>, onGranted: (() -> Unit)?, onDenied: () -> Unit) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            onGranted?.invoke()
            return
        }
        val asked = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("permission_asked", false)
        if (asked && missing.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            onDenied()
            return
        }
        PermissionCallbacks.onStorageGranted = onGranted
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
    }
}
