/*
 * Persists a toggle's checked state in default shared preferences under the ads_are_off key,
 * copies it into the home activity's adsEnabled flag and marks loading done. It then hides the
 * banner. If storage permission is held, it starts the scan and hides the permission notice.
 * Without permission, a hint toast appears only when the toggle was switched on. Any kind other
 * than 0 does nothing.
 */
package app.home

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.widget.CompoundButton
import android.widget.Toast
import app.common.hasStoragePermissions
import app.common.hideView
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

/**
 * Kind 0 treats context as a HomeActivity. (The other kind, Material's Chip forwarding the event
 * to its own listener, stands out of the build in CheckedChangeHandlerChip.kt.)
 */
class CheckedChangeHandler(
    @JvmField val context: KeyEvent.Callback,
    @JvmField val kind: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val it: HomeActivity = context as HomeActivity
                val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(it)
                prefs.edit().putBoolean(it.getString(R.string.ads_are_off), isChecked).apply()
                it.adsEnabled = isChecked
                it.loadingDone = true
                hideView(it.binding.banner.root)
                // Switching off without permission leaves the screen unchanged apart from the
                // hidden banner.
                if (it.hasStoragePermissions()) {
                    it.startScan()
                    hideView(it.binding.permissionNotAllowed)
                } else if (isChecked) {
                    Toast.makeText(it, it.getString(R.string.storage_permission_hint), Toast.LENGTH_LONG).show()
                }
                return
            }
        }
    }
}
