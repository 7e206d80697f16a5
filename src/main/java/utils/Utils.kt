package utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.View
import app.common.CallbackHolder
import app.common.copyUriToTempFile
import app.common.handleCameraPermissionResult
import app.common.hasStoragePermissions
import app.common.requestStoragePermissions
import app.common.showError
import app.common.showRenameDialog
import host.HostActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import java.io.File
import app.common.hasCameraPermission as activityHasCameraPermission
import app.common.showRatingDialog as activityShowRatingDialog

/** The convertor screen's helpers over the app's common utilities. */
object Utils {
    /** Converts since the last convert interstitial; compared with inter_pdf_convert_show_count. */
    var convertAdCount = 0

    /** Storage permissions are asked only on Android 7.0 to 10 (API 24-29). */
    fun needsStoragePermission(): Boolean = Build.VERSION.SDK_INT in Build.VERSION_CODES.N..Build.VERSION_CODES.Q

    fun hasStoragePermission(activity: Activity): Boolean = activity.hasStoragePermissions()

    /** Asks again, or sends the user to the app's settings once asking no longer helps. */
    fun showPermissionDialog(activity: Activity, goToSettings: Boolean) = activity.requestStoragePermissions(goToSettings)

    /** Copies a picked image into app storage; null when it cannot be read. */
    fun copyUriToFile(context: Context, uri: Uri): File? = copyUriToTempFile(context, uri).takeIf { it.length() > 0 }

    fun handleNotificationPermission(activity: HostActivity, grantResult: Int, onGranted: () -> Unit, onDenied: () -> Unit) =
        activity.handleCameraPermissionResult(grantResult, onGranted, onDenied)

    fun showQuotaDialog(activity: Activity, cancelable: Boolean, title: String, message: String, onPositive: View.OnClickListener, onNegative: () -> Unit) =
        activity.showError(title, message, activity.getString(R.string.ok), activity.getString(R.string.cancel),
            onPositive, View.OnClickListener { onNegative() }, cancelable)

    /** Asks for the PDF's name; an empty name, or one a PDF in the app's folder has, is refused by the dialog. */
    fun showNameDialog(activity: Activity, title: String, fileName: String, hint: String, positiveText: String, callback: (String) -> Unit) =
        activity.showRenameDialog(title, fileName, positiveText, activity.getString(R.string.cancel)) {
            val pdf = File("${CallbackHolder.pdfDir(activity.application as PDFConvertorApp)}/1MBConvertor", if (it.endsWith(".pdf")) it else "$it.pdf")
            if (pdf.exists()) false else { callback(it); true }
        }
}

/** Callbacks waiting for a permission result. */
object PermissionCallbacks {
    var onStorageGranted: (() -> Unit)? = null
}

fun hasCameraPermission(activity: Activity): Boolean = activity.activityHasCameraPermission()

/** The app's two-button dialog: title, the two button texts, a cancel text for back, the two actions. */
fun showMessageDialogWithDefaults(
    activity: Activity, title: String, positiveText: String, negativeText: String, cancelText: String,
    positiveAction: (View) -> Unit, negativeAction: (View) -> Unit
) = activity.showError(title, null, positiveText, negativeText, View.OnClickListener(positiveAction), View.OnClickListener(negativeAction), true)

fun showRatingDialog(
    activity: Activity, discardOnTouchOutside: Boolean, forceShowOverName: Boolean, forceShow: Boolean,
    title: Int, subTitle: Int, positiveText: Int, callback: (() -> Unit)?
) = activity.activityShowRatingDialog(discardOnTouchOutside, forceShowOverName, forceShow, title, subTitle, positiveText, callback)
