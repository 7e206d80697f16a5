package app.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.preference.PreferenceManager
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.model.PdfDeviceItem
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.WebActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The callbacks the home screen hands to its lists, the search screen and the other screens, and
 * the small shared helpers they call.
 */
object CallbackHolder {
    @JvmField
    var createdCallback: ((Any?) -> Any?)? = null

    @JvmField
    var resultCallback: ActivityResultCallback<ActivityResult>? = null

    @JvmField
    var refreshCallback: (() -> Any?)? = null

    // The home screen's device PDFs, read by the search screen.
    @JvmField
    var loadCallback: (() -> Any?)? = null

    // Runs when the device list changed.
    @JvmField
    var callback: (() -> Any?)? = null

    @JvmField
    var scanCallback: (() -> Any?)? = null

    // Whether the last row of a list shows its ad slot.
    @JvmField
    var shouldShowAd: (() -> Boolean)? = null

    // A created PDF was opened: it is no longer new.
    @JvmField
    var onCreationSeen: ((PDFData) -> Unit)? = null

    // A device PDF at this position was opened from Home: it is no longer new.
    @JvmField
    var onDeviceFileSeen: ((PdfDeviceItem, Int) -> Unit)? = null

    // A device PDF at this position was opened from the search screen.
    @JvmField
    var selectCallback: ((PdfDeviceItem, Int) -> Unit)? = null

    // Set when Home should scan storage again on its next resume.
    @JvmField
    var pendingFlag = false

    @JvmField
    val homeSetupAction = Unit

    @JvmField
    val clickGuard = ClickGuard()

    /** Runs a click's action unless another ran less than [INTERVAL_MS] before. */
    class ClickGuard {
        private var lastRun = 0L

        fun execute(action: () -> Unit) {
            val now = SystemClock.elapsedRealtime()
            if (lastRun != 0L && now - lastRun < INTERVAL_MS) return
            lastRun = now
            action()
        }

        companion object {
            const val INTERVAL_MS = 800L
        }
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = context.isNetworkAvailable()

    // Ads load only with a network.
    @JvmStatic
    fun canShowAds(context: Context): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isConnected(context: Context): Boolean = isNetworkAvailable(context)

    /** The folder under which the app writes its PDFs (in "1MBConvertor"). */
    @JvmStatic
    fun pdfDir(app: PDFConvertorApp): String? =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) Environment.getExternalStorageDirectory().path
        else app.getExternalFilesDir(null)?.path

    @JvmStatic
    fun getOutPutFile(app: PDFConvertorApp): String? = pdfDir(app)

    /** Opens the system picker for one or more images; the result comes back as request 21. */
    @JvmStatic
    fun openFilePicker(activity: Activity) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        activity.startActivityForResult(intent, 21)
    }

    @JvmStatic
    fun openGallery(activity: Activity) = openFilePicker(activity)

    /**
     * Opens the image picker, or first asks for storage access where the system still needs it
     * (the grant then opens the picker).
     */
    @JvmStatic
    fun requestStorageAccess(activity: Activity) {
        if (isBelowAndroid11() && !activity.hasStoragePermissions()) {
            val asked = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("permission_asked", false)
            activity.requestStoragePermissions(asked, STORAGE_PERMISSION_REQUEST_CODE)
        } else {
            openFilePicker(activity)
        }
    }

    /** Opens the app's store page, in the store app when there is one. */
    @JvmStatic
    fun rateApp(activity: Activity) {
        val id = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }

    @JvmStatic
    fun openPrivacyPolicy(activity: Activity) =
        WebActivity.open(activity, activity.getString(R.string.iap_web_page_title), activity.getString(R.string.iap_privacy_policy_url))

    @JvmStatic
    fun openTermsOfService(activity: Activity) =
        WebActivity.open(activity, activity.getString(R.string.iap_web_page_title), activity.getString(R.string.iap_terms_of_use_url))

    @JvmStatic
    fun clickFeedback(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    // Takes the view out of its parent, so it can be shown again elsewhere.
    @JvmStatic
    fun detach(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * True once a day: the purchase flags are then cleared, and billing's restore sets them again
     * for what is still owned.
     */
    @JvmStatic
    fun shouldUpdatePremium(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val today = formatDate(System.currentTimeMillis(), "yyyyMMdd")
        if (prefs.getString("premium_checked_day", null) == today) return false
        prefs.edit().putString("premium_checked_day", today).apply()
        return true
    }

    @JvmStatic
    fun formatDate(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.ENGLISH).format(Date(millis))

    @JvmStatic
    fun log(message: String) {
        Log.d("CallbackHolder", message)
    }

    @JvmStatic
    fun printLog(message: String) = log(message)
}
