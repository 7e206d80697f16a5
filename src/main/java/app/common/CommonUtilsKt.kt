/*
 * Shared helpers for the image-to-PDF screens. They resolve content and document URIs to file
 * paths, read display names, and copy a picked image into app storage, scaled to the screen and
 * rotated by its EXIF tag. They also check and request storage and camera permissions, toggle the
 * system bars, and build the rename, alert, rating, action and compress dialogs. Path resolution
 * runs getRealPath, then resolveDocumentPath, then resolveUriPath, then a plain string fallback;
 * the provider lookups go through SplashActivity.queryDataColumn. Each dialog helper records the
 * id before every view lookup and, if any lookup yields null, throws a NullPointerException naming
 * that id. The top-level mutable fields hold state shared across screens.
 */
@file:JvmName("CommonUtilsKt")

package app.common

import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.BannerAdState
import app.ads.LambdaDispatcher
import app.ads.NativeAdState
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import base.BaseActivity
import databinding.GoPageDialogBinding
import com.bumptech.glide.c_2
import com.bumptech.glide.e_2
import androidx.core.content.ContextCompat
import app.viewer.actions.ViewerCallback
import dialogs.DialogRenameBinding
import app.home.HomeActionHandler
import app.shared.TaggedWrapper
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.splash.SplashActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.widgets.SmartRatingBar
import prefs.SharePref
import androidx.core.app.ActivityCompat
import result.IntentLauncher
import app.convertor.tasks.ClearButtonVisibilityWatcher
import ui.DocumentSession
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Calendar
import java.util.TimeZone
import utils.showKeyboard

@JvmField
var documentSession: DocumentSession? = null

@JvmField
var lambdaDispatcher: LambdaDispatcher? = null

@JvmField
var currentMode: Int = 1

@JvmField
var currentCount: Int = 0

@JvmField
var homeActionHandler: HomeActionHandler? = null

// The state of Home's progress dialog and of its ads, shared with the listeners.
@JvmField
var sharedConfig: Any? = null

@JvmField
var dialogDismissCallback: Any? = null

@JvmField
var adLoader: (() -> Any?)? = null

@JvmField
var adTracker: ((Any?) -> Any?)? = null

// Documents opened since the last document-open interstitial.
@JvmField
var docOpenCount: Int = 0

/**
 * One filter instance shared by every rename dialog; showRenameDialog installs it as the only
 * input filter on the name field.
 */
@JvmField
val fileNameFilter = LetterDigitFilter()

// Storage permissions are only requested on Android 7.0 up to Android 10
fun Activity.getStoragePermissions(): Array<String> {
  // Inside the 7.0 to 10 range the array always holds two entries with WRITE first, which is what
  // lets requestStoragePermissions index [0] without a size check. For example, API 29 returns
  // both permissions, while API 23 and API 30 return an empty array.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
    return emptyArray()
  }
  return arrayOf(
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE
  )
}

// Function to check if the device is running below Android 11
fun isBelowAndroid11(): Boolean {
  return Build.VERSION.SDK_INT < Build.VERSION_CODES.R
}

// Function to hide the status bar and navigation bar across all supported versions
fun FragmentActivity.hideSystemBars() {
  // On R and later, setDecorFitsSystemWindows(false) lets the content draw under the bars, and a
  // swipe reveals the bars only transiently before they hide again.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
    window.setDecorFitsSystemWindows(false)
    window.insetsController?.apply {
      hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
      systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
  } else {
    val flags = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
      or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
      or View.SYSTEM_UI_FLAG_FULLSCREEN)
    // Assigning rather than OR-ing replaces every visibility flag the decor view held before;
    // IMMERSIVE_STICKY keeps the bars hidden again after a swipe reveals them.
    window.decorView.systemUiVisibility = flags
  }
}

// Function to show the status bar and navigation bar across all supported versions
fun BaseActivity.showSystemBars() {
  // On R and later the bars are shown through the insets controller and reappear on touch.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
    window.insetsController?.apply {
      show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
      systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_BARS_BY_TOUCH
    }
  } else {
    val flags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
      or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
    // This assignment drops the HIDE and FULLSCREEN flags, which is what brings the bars back, and
    // the LIGHT flags ask for dark bar icons. The layout flags keep content positioned as it was
    // while hidden.
    window.decorView.systemUiVisibility = flags
  }
  // The action bar is shown too, and only when the activity has one.
  supportActionBar?.show()
}

/**
 * A new list is built on every call, so callers may change it freely; the order is fixed, with
 * English at index 0 and Persian last.
 */
fun getLanguageList(): ArrayList<LocaleData> {
  val items: ArrayList<LocaleData> = ArrayList()
  items.add(LocaleData.ENGLISH)
  items.add(LocaleData.FRENCH)
  items.add(LocaleData.ESPANOL)
  items.add(LocaleData.ARABIC)
  items.add(LocaleData.BENGALI)
  items.add(LocaleData.CHINESE)
  items.add(LocaleData.GERMAN)
  items.add(LocaleData.HINDI)
  items.add(LocaleData.INDONESIAN)
  items.add(LocaleData.ITALIAN)
  items.add(LocaleData.MALAY)
  items.add(LocaleData.KOREAN)
  items.add(LocaleData.JAPANESE)
  items.add(LocaleData.RUSSIAN)
  items.add(LocaleData.SWEDISH)
  items.add(LocaleData.DANISH)
  items.add(LocaleData.NEDERLANDS)
  items.add(LocaleData.THAI)
  items.add(LocaleData.HEBREW)
  items.add(LocaleData.TURKISH)
  items.add(LocaleData.PORTUGUESE)
  items.add(LocaleData.KURDISH)
  items.add(LocaleData.PERSIAN)
  return items
}


/**
 * Returns -1 when no language has been stored under "selectedLanguage" in the default preferences.
 */
fun Context?.getSelectedLanguage(): Int {
  val preferences = PreferenceManager.getDefaultSharedPreferences(this)
  return preferences.getInt("selectedLanguage", -1)
}

// Function to open app settings
fun openAppSettings(
    activity: Activity, launcher: IntentLauncher) {
  // Targets this app's own details page in system settings; the result comes back through the
  // given launcher.
  val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
  intent.data = Uri.fromParts("package", activity.packageName, null)
  launcher.launch(intent)
  // The flag is stored as false right after launching, whether or not the user changes anything in
  // settings.
  SharePref.setToShowPermissionAlert(
      activity,
      false
  )
}

fun openPdfPicker(launchDocumentPicker: IntentLauncher) {
  val mimeTypes = ArrayList<String?>()
  // The MIME type the platform maps for "pdf" can be null, and the null would then travel inside
  // EXTRA_MIME_TYPES; intent.type is still set to application/pdf explicitly.
  mimeTypes.add(MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"))
  try {
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    intent.type = "application/pdf"
    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
    // Any exception while launching is logged and swallowed, so the caller gets no picker and no
    // error.
    launchDocumentPicker.launch(intent)
  } catch (e: Exception) {
    TaggedWrapper.logError()
  }
}

fun getRealPath(activity: SplashActivity, fileUri: Uri): String? {
  var pathUri: String?
  try {
    Log.e("DataPDF", "data:$fileUri")
    // resolveDocumentPath is tried first, and resolveUriPath only when that yields null.
    pathUri = resolveDocumentPath(activity, fileUri)
    if (pathUri == null) {
      pathUri = resolveUriPath(activity, fileUri)
    }
    if (pathUri == null) {
      var fallback = fileUri.toString()
      val decodeIndex = fallback.indexOf(":")
      if (decodeIndex > 0) {
        fallback = fallback.substring(decodeIndex + 3)
      }
      pathUri = Uri.decode(fallback)
    }

    // Some providers embed a real path after "/raw:". For example
    // "/document/raw:/storage/emulated/0/Download/a.pdf" becomes
    // "/storage/emulated/0/Download/a.pdf".
    if (!TextUtils.isEmpty(pathUri) && pathUri!!.contains("/raw:")) {
      pathUri = pathUri.substring(pathUri.indexOf("/raw:") + "/raw:".length)
    }
    Log.e("DataPDF", "pathFile:$pathUri")
  } catch (e: Exception) {
    Log.e("DataPDF", e.message ?: "")
    // Any exception above, such as a failed query or a non-numeric download id, lands here. The
    // decoded URI path is rewritten with folder substitutions, so "/external_files/Download/a.pdf"
    // becomes "/storage/emulated/0/Download/a.pdf".
    val decodedPath: String? = Uri.decode(fileUri.path)
    var fallbackPath = decodedPath.toString().replace("/root", "")
        .replace("external/", "storage/emulated/0/")
        .replace("external_files/", "storage/emulated/0/")
    // For a path with that download-folder marker, everything from the last underscore on is
    // replaced by ".pdf" and the marker folder becomes the Download folder; "…Download/report_17"
    // ends as "…/Download/report.pdf".
    if (fallbackPath.contains("SkypeDownload")) {
      val skypeIndex = fallbackPath.lastIndexOf("_")
      fallbackPath = (fallbackPath.substring(0, skypeIndex) + ".pdf").replace(
          "SkypeDownload/",
          "storage/emulated/0/Download/"
      )
    } else if (fallbackPath.contains("Telegram")) {
      fallbackPath = fallbackPath.replace("device_storage", "storage/emulated/0")
    } else if (fallbackPath.contains("org.telegram.messenger") || fallbackPath.contains("media")) {
      fallbackPath = fallbackPath.replace("media", "storage/emulated/0")
    }
    Log.e("DataPDF", "Exception:$fallbackPath")
    pathUri = fallbackPath
  }
  return pathUri
}

/**
 * Returns null for any URI it has no rule for, so getRealPath can move on to the next resolver.
 */
fun resolveDocumentPath(activity: SplashActivity, fileUri: Uri): String? {
  var result: String? = null
  if (DocumentsContract.isDocumentUri(activity, fileUri)) {
    // For the external storage provider the document id is "volume:relative/path". Only the
    // primary volume is mapped, so "primary:Download/a.pdf" gives "<external storage
    // dir>/Download/a.pdf"; other volumes leave null.
    if ("com.android.externalstorage.documents" == fileUri.authority) {
      val split = DocumentsContract.getDocumentId(fileUri).split(":")
      if ("primary".equals(split[0], ignoreCase = true)) {
        result = Environment.getExternalStorageDirectory().toString() + "/" + split[1]
      }
    } else if ("com.android.providers.downloads.documents" == fileUri.authority) {
      // The downloads id is parsed as a Long and appended to the public downloads URI. A
      // non-numeric id throws NumberFormatException, which getRealPath catches into its fallback.
      val id = DocumentsContract.getDocumentId(fileUri)
      result = activity.queryDataColumn(
          ContentUris.withAppendedId(
              "content://downloads/public_downloads".toUri(),
              id.toLong()
          ), null, null
      )
    } else if ("com.android.providers.media.documents" == fileUri.authority) {
      // A media id such as "image:42" selects the images table and queries _id=42. Any other
      // prefix leaves contentUri null, and queryDataColumn then throws on uri!!, which getRealPath
      // handles in its catch branch.
      val split = DocumentsContract.getDocumentId(fileUri).split(":")
      val contentUri: Uri? = when (split[0]) {
        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        else -> null
      }
      result = activity.queryDataColumn(contentUri, "_id=?", arrayOf(split[1]))
    }
  } else if ("content".equals(fileUri.scheme, ignoreCase = true)) {
    // For the photos provider the last path segment is taken as the path itself; every other
    // content URI asks its provider for the _data column.
    result = if ("com.google.android.apps.photos.content" == fileUri.authority) {
      fileUri.lastPathSegment
    } else {
      activity.queryDataColumn(fileUri, null, null)
    }
  } else if ("file".equals(fileUri.scheme, ignoreCase = true)) {
    // File URIs already carry their path; every other scheme leaves the result null.
    result = fileUri.path
  }
  return result
}

/**
 * getColumnIndex can return -1 when the provider has no DISPLAY_NAME column; getString(-1) then
 * throws, the catch logs it, and the name falls back to the URI path.
 */
@SuppressLint("Range")
fun getFileName(context: Context, uri: Uri): String {
  var result: String? = null
  // This scheme comparison is case-sensitive, unlike the resolvers, so "CONTENT" skips the query
  // and goes straight to the path fallback.
  if (uri.scheme.equals("content")) {
    val cursor = context.contentResolver.query(uri, null, null, null, null)
    try {
      if (cursor != null && cursor.moveToFirst()) {
        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
      }
    } catch (e: Exception) {
      TaggedWrapper.logError()
    } finally {
      cursor?.close()
    }
  }
  // Fallback: the text after the last separator, so "/storage/emulated/0/Download/a.pdf" gives
  // "a.pdf", and a path without a separator is returned whole.
  if (result == null) {
    result = uri.path
    val cut = result!!.lastIndexOf(File.separator)
    if (cut != -1) {
      result = result.substring(cut + 1)
    }
  }
  return result
}

/**
 * Applies the same provider rules as resolveDocumentPath with the branches in the other order,
 * plus an explicit null for the mail authority, which is checked only when the scheme is not
 * "content".
 */
fun resolveUriPath(activity: SplashActivity, fileUri: Uri): String? {
  Log.e("getPathFromUri", fileUri.path ?: "")
  if (!(DocumentsContract.isDocumentUri(activity, fileUri))) {
    if ("content".equals(fileUri.scheme, ignoreCase = true)) {
      if ("com.google.android.apps.photos.content" == fileUri.authority) {
        return fileUri.lastPathSegment
      }
      return activity.queryDataColumn(fileUri, null, null)
    } else if ("com.google.android.gm.sapi" == fileUri.authority) {
      return null
    } else if ("file".equals(fileUri.scheme, ignoreCase = true)) {
      return fileUri.path
    }
  } else {
    if ("com.android.externalstorage.documents" == fileUri.authority) {
      val split = DocumentsContract.getDocumentId(fileUri).split(":")
      if ("primary".equals(split[0], ignoreCase = true)) {
        return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
      }
    } else if ("com.android.providers.downloads.documents" == fileUri.authority) {
      val id = DocumentsContract.getDocumentId(fileUri)
      return activity.queryDataColumn(
          ContentUris.withAppendedId(
              "content://downloads/public_downloads".toUri(),
              id.toLong()
          ), null, null
      )
    } else if ("com.android.providers.media.documents" == fileUri.authority) {
      val split = DocumentsContract.getDocumentId(fileUri).split(":")
      val contentUri: Uri? = when (split[0]) {
        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        else -> null
      }
      return activity.queryDataColumn(contentUri, "_id=?", arrayOf(split[1]))
    }
  }
  return null
}

internal const val STORAGE_PERMISSION_REQUEST_CODE: Int = 342


/**
 * The callback decides acceptance: returning false keeps the dialog open and shows the
 * duplicate-name toast.
 */
fun Context.showRenameDialog(
    title: String, fileName: String, positiveText: String, negativeText: String, callback: (fileName: String) -> Boolean
) {
  val builder = AlertDialog.Builder(this)
  val view = LayoutInflater.from(this).inflate(R.layout.dialog_rename, null, false)
  // Id of the view whose lookup failed, reported when the layout is incomplete
  var missingId = R.id.btn_dismiss
  run bind@{
    val btnNegative = c_2.l(R.id.btn_dismiss, view) as TextView? ?: return@bind
    missingId = R.id.btn_clear
    val ivCross = c_2.l(R.id.btn_clear, view) as ImageView? ?: return@bind
    missingId = R.id.btn_save
    val btnPositive = c_2.l(R.id.btn_save, view) as TextView? ?: return@bind
    missingId = R.id.et_file_name
    val et = c_2.l(R.id.et_file_name, view) as EditText? ?: return@bind
    missingId = R.id.tv_file_name_label
    c_2.l(R.id.tv_file_name_label, view) as TextView? ?: return@bind
    missingId = R.id.tv_rename_title
    val tvTitle = c_2.l(R.id.tv_rename_title, view) as TextView? ?: return@bind
    // The binding passed to the text watcher holds the same views wired below, with mode 1.
    val root = view as FrameLayout
    val binding = DialogRenameBinding(root, btnNegative, ivCross, btnPositive, et, tvTitle)
    builder.setView(root)
    val dialog = builder.create()
    // Outside touches do not dismiss; back still cancels, and the empty cancel listener adds
    // nothing.
    dialog.setCanceledOnTouchOutside(false)
    tvTitle.text = title
    et.setText(fileName)
    // Places the cursor after the prefilled name so typing appends to it.
    et.setSelection(et.text.length)
    // Assigning the array replaces any filters the EditText already had.
    et.filters = arrayOf(
        fileNameFilter
    )
    // Sets the starting state of the clear icon; after this, the text watcher receives every edit.
    ivCross.visibility = if (fileName.isNotEmpty()) View.VISIBLE else View.GONE
    et.addTextChangedListener(ClearButtonVisibilityWatcher(binding, 1))
    ivCross.setOnClickListener { et.text.clear() }
    btnPositive.text = positiveText
    // The callback receives the trimmed field text; an empty name is refused, and the dialog
    // closes only when the callback accepts the name.
    btnPositive.setOnClickListener {
      val name = et.text.toString().trim()
      if (name.isEmpty()) showToast(getString(R.string.please_enter_pdf_name))
      else if (callback.invoke(name)) dialog.dismiss()
      else showToast(getString(R.string.duplicate_name))
    }
    btnNegative.text = negativeText
    btnNegative.setOnClickListener { dialog.dismiss() }
    dialog.setOnCancelListener {}
    dialog.show()
    // The keyboard is requested after show() because the dialog window exists only then; the soft
    // input mode keeps it visible while the dialog has focus.
    et.showKeyboard()
    dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    // A transparent window background lets the layout's own shape and corners show instead of the
    // default dialog frame.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    return
  }
  // Reached only when a lookup returns null and breaks out of the bind block early.
  throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
}

fun Activity.hasCameraPermission(): Boolean {
  return ContextCompat.checkSelfPermission(
      this, Manifest.permission.CAMERA
  ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Does nothing outside Android 7.0 to 10, where no storage permission is requested; the result
 * arrives in onRequestPermissionsResult under requestCode, 342 by default.
 */
fun Activity.requestStoragePermissions(
    showRationalIfDeniedOnce: Boolean, requestCode: Int = STORAGE_PERMISSION_REQUEST_CODE
) {
  val sdkInt = Build.VERSION.SDK_INT
  if (sdkInt < Build.VERSION_CODES.R && sdkInt > Build.VERSION_CODES.M) {
    // shouldShowRequestPermissionRationale is false both before the first request and after a
    // permanent denial. With the flag set, either case gets the go-to-settings dialog instead of a
    // system prompt.
    if (showRationalIfDeniedOnce && !shouldShowRequestPermissionRationale(getStoragePermissions()[0])) {
      showError(
          getString(R.string.permission_required),
          getString(R.string.permission_denied_error),
          getString(R.string.go_to_settings),
          getString(R.string.cancel),
          View.OnClickListener {
            startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:$packageName".toUri()
                )
            )
          },
          null,
          true
      )
    } else {
      // Only permissions not yet granted are requested, and no request is made when both are
      // granted.
      val permissionsToRequest = ArrayList<String>()
      for (permission in getStoragePermissions()) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
          permissionsToRequest.add(permission)
        }
      }
      if (permissionsToRequest.isNotEmpty()) {
        ActivityCompat.requestPermissions(
            this, permissionsToRequest.toTypedArray(), requestCode
        )
      }
    }
  }
}

fun Context.showToast(message: String?) {
  Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

// Splits a file name into its base name and its extension (including the dot)
fun splitFileExtension(fileName: String): Array<String> {
  // Splits at the last dot: "scan.v2.pdf" gives ["scan.v2", ".pdf"], "notes" gives ["notes", ""],
  // and ".hidden" gives ["", ".hidden"].
  val dotIndex = fileName.lastIndexOf(".")
  return if (dotIndex != -1) {
    arrayOf(fileName.substring(0, dotIndex), fileName.substring(dotIndex))
  } else {
    arrayOf(fileName, "")
  }
}

fun BaseActivity.handleCameraPermissionResult(
    grantResult: Int, onGranted: () -> Any?, onDenied: () -> Any?
) {
  if (grantResult == PackageManager.PERMISSION_GRANTED) {
    onGranted.invoke()
  } else {
    val permission = Manifest.permission.CAMERA

    // Nothing happens while the system would still show a rationale, that is, after an ordinary
    // denial.
    if (!shouldShowRequestPermissionRationale(permission)) {
      val preferences = PreferenceManager.getDefaultSharedPreferences(this)
      // The key is "android.permission.CAMERA_DENIED_ONCE", which defaults to true. The first
      // denial without a rationale only stores false, and every later one calls onDenied.
      val key = permission + "_DENIED_ONCE"
      if (!preferences.getBoolean(key, true)) {
        onDenied.invoke()
      } else {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(key, false).apply()
      }
    }
  }
}

fun Activity.hasStoragePermissions(): Boolean {
  val sdkInt = Build.VERSION.SDK_INT
  // Outside 7.0 to 10 this returns true without checking anything; inside that range both storage
  // permissions must be granted.
  if (sdkInt < Build.VERSION_CODES.R && sdkInt > Build.VERSION_CODES.M) {
    for (permission in getStoragePermissions()) {
      if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
        return false
      }
    }
  }
  return true
}


// Copies the picked image into app storage, scales it to the screen size and applies its EXIF rotation
fun copyUriToTempFile(
    context: Context, uri: Uri
): File {
  // An open failure becomes a null stream. In that case the copying and scaling below are skipped,
  // and the empty temp file is returned.
  val inputStream: InputStream? = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull()
  var bitmap: Bitmap? = null
  // The copy keeps the source's base name and extension, with a millisecond timestamp added so
  // repeated picks do not collide.
  val fileNames = splitFileExtension(File(getFileName(context, uri)).name)
  val filesDir: File = context.filesDir
  val timeStamp: String =
    "_" + Calendar.getInstance(TimeZone.getDefault()).timeInMillis
  // createTempFile requires a prefix of at least three characters; the "_" plus timestamp always
  // meets that even for an empty base name. The method also inserts random digits before the
  // suffix.
  var r = File.createTempFile(fileNames[0] + timeStamp, fileNames[1], filesDir)
  // The raw copy is scheduled for deletion when the VM exits normally, not when this method
  // returns.
  r.deleteOnExit()
  val fos: FileOutputStream? = try {
    FileOutputStream(
        r
    )
  } catch (e: FileNotFoundException) {
    TaggedWrapper.logError()
    null
  }
  if (inputStream != null) {
    // The raw bytes are copied in 4 KB chunks until read returns -1 at end of stream.
    val buffer = ByteArray(4 * 1024)
    while (true) {
      val read = inputStream.read(buffer)
      if (read == -1) break
      fos!!.write(
          buffer, 0, read
      )
    }

    val originalImageUri = Uri.fromFile(r)
    // The target box is the screen size in pixels, so the result never needs to exceed the
    // display.
    val heightReq: Float = context.resources.displayMetrics.heightPixels.toFloat()
    val widthReq: Float = context.resources.displayMetrics.widthPixels.toFloat()
    val myInputStream =
      context.contentResolver.openInputStream(originalImageUri)
    val bitmapOptions: BitmapFactory.Options = BitmapFactory.Options()
    // This bounds-only pass fills outWidth and outHeight without allocating pixels, so
    // sourceBitmap stays null here.
    bitmapOptions.inJustDecodeBounds = true
    var sourceBitmap: Bitmap? = BitmapFactory.decodeStream(
        myInputStream, null, bitmapOptions
    )
    val outHeight = bitmapOptions.outHeight
    val outWidth = bitmapOptions.outWidth
    val sourceWidth = outWidth.toFloat()
    val sourceHeight = outHeight.toFloat()
    val sourceRatio = sourceWidth / sourceHeight
    val screenRatio = widthReq / heightReq
    val targetHeight: Int
    val targetWidth: Int
    // On a 1080×2340 screen (ratio 0.46): a 4000×3000 image (ratio 1.33) takes the last branch and
    // becomes 1080 wide and 1080/4000×3000 = 810 tall. A 1000×4000 image (0.25) takes the middle
    // branch and becomes 2340 tall and 585 wide. An image that fits keeps its size.
    if (!(sourceHeight > heightReq) && !(sourceWidth > widthReq)) {
      targetHeight = outHeight
      targetWidth = outWidth
    } else if (sourceRatio < screenRatio) {
      targetWidth = (heightReq / sourceHeight * sourceWidth).toInt()
      targetHeight = heightReq.toInt()
    } else {
      targetHeight = (if (sourceRatio > screenRatio) widthReq / sourceWidth * sourceHeight else heightReq).toInt()
      targetWidth = widthReq.toInt()
    }
    // The sampling factor starts at 1 when the image fits. Otherwise it is the smaller of the
    // values e_2.y returns for the height and width ratios.
    var inSampleSize: Int
    if (outHeight <= targetHeight && outWidth <= targetWidth) {
      inSampleSize = 1
    } else {
      inSampleSize = e_2.y(sourceHeight / targetHeight)
      val widthSampleSize = e_2.y(sourceWidth / targetWidth)
      if (inSampleSize >= widthSampleSize) {
        inSampleSize = widthSampleSize
      }
    }
    // The factor is then raised until the sampled pixel count is at most twice the target's. For
    // 4000×3000 into 1080×810, the cap is 1,749,600, and a factor of 3 gives 12,000,000/9 ≈
    // 1,333,333, which fits.
    val totalPixels = (outWidth * outHeight).toFloat()
    val totalReqPixelsCap = (targetWidth * targetHeight * 2).toFloat()

    while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
      inSampleSize++
    }
    // The decoder is given half the factor with integer division, so 3 becomes 1 and 1 becomes 0;
    // the decoder treats any value below 1 as no subsampling.
    bitmapOptions.inSampleSize = inSampleSize / 2

    bitmapOptions.inJustDecodeBounds = false
    bitmapOptions.inDither = false
    bitmapOptions.inPurgeable = true
    bitmapOptions.inInputShareable = true
    // inTempStorage gives the decoder a 16 KB scratch buffer.
    bitmapOptions.inTempStorage = ByteArray(16 * 1024)
    // The bounds pass consumed the first stream, so it is closed and the file is opened again for
    // the real decode. If closing fails, bitmap stays null and the raw copy is what gets returned.
    run scale@{
      if (myInputStream != null) {
        try {
          myInputStream.close()
        } catch (e: IOException) {
          TaggedWrapper.logError()
          bitmap = null
          return@scale
        }
      }
      val decodeStream = context.contentResolver.openInputStream(originalImageUri)
      bitmap = null
      try {
        sourceBitmap = BitmapFactory.decodeStream(
            decodeStream, null, bitmapOptions
        )
      } catch (e: OutOfMemoryError) {
        TaggedWrapper.logError()
      }
      decodeStream?.close()
      try {
        bitmap = Bitmap.createBitmap(
            targetWidth, targetHeight, Bitmap.Config.ARGB_8888
        )
      } catch (e: OutOfMemoryError) {
        TaggedWrapper.logError()
      }
      // After a full decode, outWidth and outHeight hold the decoded size, so these ratios map the
      // decoded bitmap onto the target; for an unsampled 4000-wide image into 1080, ratioX is
      // 0.27.
      val ratioX: Float = targetWidth.toFloat() / bitmapOptions.outWidth
      val ratioY: Float = targetHeight.toFloat() / bitmapOptions.outHeight
      val middleX: Float = targetWidth.toFloat() / 2.0f
      val middleY: Float = targetHeight.toFloat() / 2.0f

      // The bitmap is drawn centered on the target's midpoint and scaled about that same point, so
      // it fills the target exactly.
      val scaleMatrix = Matrix()
      scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

      val canvas = Canvas(
          bitmap!!
      )
      canvas.setMatrix(scaleMatrix)
      canvas.drawBitmap(
          sourceBitmap!!, middleX - sourceBitmap!!.width / 2,
          middleY - sourceBitmap!!.height / 2, Paint(Paint.FILTER_BITMAP_FLAG)
      )
      // The source pixels are freed once drawn, since only the scaled bitmap is kept from here on.
      sourceBitmap!!.recycle()
      try {
        bitmap = Bitmap.createBitmap(
            bitmap!!,
            0,
            0,
            bitmap!!.width,
            bitmap!!.height
        )
      } catch (e: IOException) {
        TaggedWrapper.logError()
      }
    }

    // EXIF is read from the raw copy on disk, because the decoded bitmap carries no EXIF data.
    val path = r.path
    TaggedWrapper.logDebug()
    val orientation = ExifInterface(path).getAttributeInt(
        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
    )
    // Only pure 90, 180 and 270 degree rotations are applied; flipped or transposed orientations
    // map to 0 and leave the bitmap as it is.
    val rotationAngle = when (orientation) {
      ExifInterface.ORIENTATION_ROTATE_180 -> 180
      ExifInterface.ORIENTATION_ROTATE_90 -> 90
      ExifInterface.ORIENTATION_ROTATE_270 -> 270
      else -> 0
    }
    if (bitmap != null && rotationAngle != 0) {
      try {
        val rotateMatrix = Matrix()
        rotateMatrix.setRotate(rotationAngle.toFloat())
        // filter = true smooths the pixels while rotating; on failure the unrotated bitmap is
        // kept.
        bitmap = Bitmap.createBitmap(
            bitmap!!, 0, 0, bitmap!!.width, bitmap!!.height, rotateMatrix, true
        )
      } catch (e: Exception) {
        if (Log.isLoggable("TransformationUtils", Log.ERROR)) {
          Log.e("TransformationUtils", "Exception when trying to orient image", e)
        }
      }
    }
    // The picked-image stream is closed only on this path, because a null stream never entered it.
    inputStream.close()
  }
  fos?.close()
  // With a bitmap, the returned file becomes a new PNG in filesDir named
  // "itp_img_rotated_<millis>.png", and the raw copy stays behind until exit. Without one, the raw
  // copy is returned.
  if (bitmap != null) {
    val bos = ByteArrayOutputStream()
    // PNG is lossless, so the quality argument of 100 has no effect on the output.
    bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, bos)
    r = File(
        context.filesDir,
        "itp_img_rotated_" + System.currentTimeMillis() + ".png"
    )
    try {
      r.createNewFile()
      val fo = FileOutputStream(r)
      fo.write(bos.toByteArray())
      fo.close()
    } catch (ex: Exception) {
      TaggedWrapper.logDebug()
    }
  }
  return r
}

fun View.makeVisible() {
  visibility = View.VISIBLE
}

fun View.makeGone() {
  visibility = View.GONE
}

fun View.hideView() = makeGone()

fun View.showView() = makeVisible()

/**
 * JvmName is needed because the extension View.hideView() already compiles to a static
 * hideView(View), which would clash on the JVM with this function.
 */
@JvmName("hideViewOf")
fun hideView(view: View) = view.makeGone()

@JvmName("showViewOf")
fun showView(view: View) = view.makeVisible()


/**
 * Failures while building the event are logged and never reach the caller.
 */
fun Context.logEvent(name: String, vararg params: String) {
  runCatching {
    TaggedWrapper.logInfo()
    val bundle = Bundle()
    // The first value is stored under the event name and later ones under "dev_param_<index>", so
    // logEvent("open", "a", "b") gives {open = "a", dev_param_1 = "b"}.
    for (i in params.indices) bundle.putString(if (i == 0) name else "dev_param_$i", params[i])
  }.exceptionOrNull()?.let {
    TaggedWrapper.logDebug()
  }
}

// Renames the file inside its folder, replacing any file that already has the new name
fun renameFile(file: File, newName: String): File {
  val newNameFile = File(file.parent, newName)

  // Renaming to the current name does nothing. Otherwise an existing file with the new name is
  // deleted first so that renameTo can take its place.
  if (newNameFile != file) {
    if (newNameFile.exists() && newNameFile.delete()) {
      TaggedWrapper.logDebug()
    }
    if (file.renameTo(newNameFile)) {
      TaggedWrapper.logDebug()
    }
  }
  // The new File is returned even when renameTo failed, so callers that need certainty must check
  // exists() themselves.
  return newNameFile
}

fun validatePageNumberInput(
    binding: GoPageDialogBinding, maxPage: Int, onPageSet: ViewerCallback, dialog: AlertDialog
) {
  val et = binding.et
  val root: View = binding.rootLayout
  // Whitespace-only text counts as empty and gets the empty-number error.
  if ((et.text.isNotEmpty() && et.text.isNotBlank())) {
    // toInt throws NumberFormatException on non-numeric or out-of-range text, and that exception
    // propagates to the caller.
    val selectedNumber = et.text.toString().toInt()
    // With maxPage 12, "5" calls the callback and dismisses the dialog, while "0" or "13" shows
    // the invalid-number error and clears the field.
    if (selectedNumber in 1..maxPage) {
      onPageSet.invoke(selectedNumber)
      dialog.dismiss()
    } else {
      et.error = root.context.getString(R.string.invalid_number)
      et.setText("")
    }
  } else {
    et.error = root.context.getString(R.string.number_cannot_be_empty)
    et.setText("")
  }
}

fun showCompressDialog(
    view: View, onCompress: (String, Int) -> Boolean, dialog: AlertDialog, level: CompressionLevel?, fileName: String
) {
  // The shown dialog's views, so that an error lands on the name field the user sees.
  val layoutView = view
  var missingId = R.id.btn_cancel
  run bind@{
    c_2.l(R.id.btn_cancel, layoutView) as TextView? ?: return@bind
    missingId = R.id.btn_compress
    c_2.l(R.id.btn_compress, layoutView) as TextView? ?: return@bind
    missingId = R.id.cl_quality
    c_2.l(R.id.cl_quality, layoutView) as ConstraintLayout? ?: return@bind
    missingId = R.id.et_compress_name
    val etName = c_2.l(R.id.et_compress_name, layoutView) as EditText? ?: return@bind
    missingId = R.id.iv_quality_high
    c_2.l(R.id.iv_quality_high, layoutView) as ImageView? ?: return@bind
    missingId = R.id.iv_quality_low
    c_2.l(R.id.iv_quality_low, layoutView) as ImageView? ?: return@bind
    missingId = R.id.iv_quality_medium
    c_2.l(R.id.iv_quality_medium, layoutView) as ImageView? ?: return@bind
    missingId = R.id.tv_compress_hint
    c_2.l(R.id.tv_compress_hint, layoutView) as TextView? ?: return@bind
    missingId = R.id.tv_quality_high
    c_2.l(R.id.tv_quality_high, layoutView) as TextView? ?: return@bind
    missingId = R.id.tv_quality_high_desc
    c_2.l(R.id.tv_quality_high_desc, layoutView) as TextView? ?: return@bind
    missingId = R.id.tv_quality_low
    c_2.l(R.id.tv_quality_low, layoutView) as TextView? ?: return@bind
    missingId = R.id.tv_quality_low_desc
    c_2.l(R.id.tv_quality_low_desc, layoutView) as TextView? ?: return@bind
    missingId = R.id.tv_quality_medium
    c_2.l(R.id.tv_quality_medium, layoutView) as TextView? ?: return@bind
    missingId = R.id.tv_quality_medium_desc
    c_2.l(R.id.tv_quality_medium_desc, layoutView) as TextView? ?: return@bind
    missingId = R.id.view_line_top
    c_2.l(R.id.view_line_top, layoutView) as View? ?: return@bind
    missingId = R.id.view_line_bottom
    c_2.l(R.id.view_line_bottom, layoutView) as View? ?: return@bind

    // The views above are only checked for presence; the name field is the only one read.
    val enteredName = etName.text.toString().trim()
    var name = fileName
    // "report" becomes "report.pdf" and "a.pdf" stays as it is. An empty entry falls back to
    // fileName, with ".pdf" added when missing. endsWith is case-sensitive, so "A.PDF" becomes
    // "A.PDF.pdf".
    if (enteredName.isNotEmpty()) {
      name = if (enteredName.endsWith(".pdf")) enteredName else "$enteredName.pdf"
    } else if (!name.endsWith(".pdf")) {
      name = "$name.pdf"
    }
    if (name.isNotEmpty()) {
      // Levels map by ordinal: 0 gives quality 75, 1 gives 50 and 2 gives 25. A null level, or any
      // other ordinal, throws NoWhenBranchMatchedException.
      val quality = when (level?.ordinal) {
        0 -> 75
        1 -> 50
        2 -> 25
        else -> throw NoWhenBranchMatchedException()
      }
      // The callback returns false when the name is taken; the dialog then stays open with the
      // error on the name field.
      if (onCompress.invoke(name, quality)) {
        dialog.dismiss()
      } else {
        etName.error = view.context.getString(R.string.file_name_exists)
      }
    } else {
      Log.d("CompressPdf", "Invalid file name!")
      etName.error = view.context.getString(R.string.invalid_file_name)
    }
    return
  }
  throw NullPointerException("Missing required view with ID: " + layoutView.resources.getResourceName(missingId))
}

fun SplashActivity.queryDataColumn(
    uri: Uri?, selection: String?, selectionArgs: Array<String>?
): String? {
  // Only the _data column is requested, and the result is the first row's value.
  var cursor: Cursor? = null
  val projection = arrayOf("_data")
  try {
    cursor = this.contentResolver.query(
        uri!!, projection, selection, selectionArgs, null
    )
    // Returns null when the provider gives no cursor or no rows. A null uri throws at uri!! before
    // any query is made.
    if (cursor == null || !cursor.moveToFirst()) return null
    // A provider without a _data column makes this throw IllegalArgumentException; the finally
    // block still closes the cursor.
    val columnIndex = cursor.getColumnIndexOrThrow("_data")
    return cursor.getString(columnIndex)
  } finally {
    cursor?.close()
  }
}

fun String.parseDurationDays(): Int {
  return try {
    // substringAfter returns the whole string when there is no "P", so "7D" also parses, as 7.
    val pattern = substringAfter("P")
    // Only a single-unit period parses. "P3D" gives 3, "P2W" 14, "P1M" 30 and "P1Y" 365, while
    // "P1Y2M" leaves "1Y2", which is not an integer, and returns 0. A bare "P" returns 0 here,
    // before last() can throw.
    val number = pattern.dropLast(1).toIntOrNull() ?: return 0
    when (pattern.last()) {
      'Y' -> number * 365
      'M' -> number * 30
      'W' -> number * 7
      'D' -> number
      else -> 0
    }
  } catch (_: Exception) {
    0
  }
}

fun Context.isNetworkAvailable(): Boolean {

  val connectivityManager =
    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

  // No active network, or no capabilities for it, means offline.
  val network = connectivityManager.activeNetwork ?: return false
  val capabilities =
    connectivityManager.getNetworkCapabilities(network) ?: return false

  // Only the transport type is checked, not NET_CAPABILITY_INTERNET or validation, so Wi-Fi
  // without internet access counts as available and a VPN-only or Bluetooth link does not.
  return when {
    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
    else -> false
  }
}

fun Context.showError(
    title: String? = null,
    message: String? = null,
    positiveText: String? = null,
    negativeText: String? = null,
    positiveListener: View.OnClickListener? = null,
    negativeListener: View.OnClickListener? = null,
    cancelable: Boolean = true
) {
  // cancelable controls whether back and outside touches close the dialog.
  val builder = AlertDialog.Builder(this)
  val view = LayoutInflater.from(this).inflate(R.layout.dialog_alert, null, false)
  var missingId = R.id.btn_negative
  run bind@{
    val btnNegative = c_2.l(R.id.btn_negative, view) as TextView? ?: return@bind
    missingId = R.id.btn_positive
    val btnPositive = c_2.l(R.id.btn_positive, view) as TextView? ?: return@bind
    missingId = R.id.tv_message
    val tvMessage = c_2.l(R.id.tv_message, view) as TextView? ?: return@bind
    missingId = R.id.tv_title
    val tvTitle = c_2.l(R.id.tv_title, view) as TextView? ?: return@bind
    val root = view as FrameLayout
    builder.setCancelable(cancelable)
    builder.setView(root)
    val dialog = builder.create()
    // A title, message or button gets its text and is made visible only when its argument is
    // non-null; a null argument leaves that view as the layout defines it.
    if (title != null) {
      tvTitle.text = title
      tvTitle.makeVisible()
    }
    if (message != null) {
      tvMessage.text = message
      tvMessage.makeVisible()
    }
    if (positiveText != null) {
      btnPositive.text = positiveText
      btnPositive.makeVisible()
    }
    if (negativeText != null) {
      btnNegative.text = negativeText
      btnNegative.makeVisible()
    }
    // Each button dismisses first and then calls its listener, if one was given, so a listener may
    // safely open another screen or dialog.
    btnPositive.setOnClickListener {
      dialog.dismiss()
      positiveListener?.onClick(it)
    }
    btnNegative.setOnClickListener {
      dialog.dismiss()
      negativeListener?.onClick(it)
    }
    dialog.show()
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    return
  }
  throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
}

// showError under the name and parameter names the screens call it by.
fun Context.showMessageDialogWithDefaults(
    title: String? = null,
    message: String? = null,
    positiveText: String? = null,
    negativeText: String? = null,
    btnCallback1: View.OnClickListener? = null,
    btnCallback2: View.OnClickListener? = null,
    cancelable: Boolean = true
) = showError(title, message, positiveText, negativeText, btnCallback1, btnCallback2, cancelable)

fun Activity.showRatingDialog(
    hideShow: Boolean,
    fiveStar: Boolean,
    isPositiveBtnReq: Boolean,
    title: Int,
    subTitle: Int,
    positiveText: Int,
    callback: (() -> Any?)?,
    showAndroxAd: Boolean? = null
) {
  val titleText = getString(title)
  val subTitleText = getString(subTitle)
  val laterText = getString(R.string.cancel)
  val positiveBtnText = getString(positiveText)
  val builder = AlertDialog.Builder(this)
  val view = LayoutInflater.from(this).inflate(R.layout.dialog_rating, null, false)
  var missingId = R.id.btn_later
  run bind@{
    val btnNegative = c_2.l(R.id.btn_later, view) as TextView? ?: return@bind
    missingId = R.id.btn_rate
    val btnPositive = c_2.l(R.id.btn_rate, view) as TextView? ?: return@bind
    missingId = R.id.fl_native_ad
    val adContainer = c_2.l(R.id.fl_native_ad, view) as FrameLayout? ?: return@bind
    missingId = R.id.iv_rate_hint
    val ivRateHint = c_2.l(R.id.iv_rate_hint, view) as ImageView? ?: return@bind
    missingId = R.id.iv_rate_hand
    val ivRateHand = c_2.l(R.id.iv_rate_hand, view) as ImageView? ?: return@bind
    missingId = R.id.rating_bar
    val ratingBar = c_2.l(R.id.rating_bar, view) as SmartRatingBar? ?: return@bind
    missingId = R.id.tv_rate_subtitle
    val tvSubTitle = c_2.l(R.id.tv_rate_subtitle, view) as TextView? ?: return@bind
    missingId = R.id.tv_rate_title
    val tvTitle = c_2.l(R.id.tv_rate_title, view) as TextView? ?: return@bind
    missingId = R.id.tv_rate_hint
    val tvRateHint = c_2.l(R.id.tv_rate_hint, view) as TextView? ?: return@bind
    val root = view as FrameLayout
    builder.setView(root)

    // stars holds the star count being shown, and each run adds one. The bar therefore shows 2, 3,
    // 4 and 5, and the positive button is enabled at 5. With delayMillis at 0, the steps run back
    // to back on the looper.
    var stars = 1.0f
    var delayMillis = 0L
    var disableAutoSelectRate = true
    // Looper.myLooper()!! requires the calling thread to have a looper, in practice the main
    // thread; the star runnable runs there.
    val handler = Handler(Looper.myLooper()!!)
    // When the positive button is required, it starts disabled with black text until five stars
    // are reached or the user touches the bar.
    if (isPositiveBtnReq) {
      btnPositive.isEnabled = false
      btnPositive.setTextColor(Color.BLACK)
      // Fills the stars one by one until the rating reaches five
      handler.postDelayed(object : Runnable {
        override fun run() {
          if (disableAutoSelectRate) {
            stars += 1f
            ratingBar.rating = stars
            // The runnable keeps posting itself until stars reaches 5, then enables the button and
            // sets disableAutoSelectRate to false, which stops it.
            if (stars < 5) handler.postDelayed(this, delayMillis)
            else {
              btnPositive.isEnabled = true
              btnPositive.setTextColor(Color.WHITE)
              disableAutoSelectRate = false
            }
          }
        }
      }, delayMillis)
    } else {
      btnPositive.isEnabled = true
      btnPositive.setTextColor(Color.WHITE)
      disableAutoSelectRate = false
    }
    val dialog = builder.create()
    // hideShow controls the rating bar and its hint, hand and hint-text views together.
    ratingBar.visibility = if (hideShow) View.VISIBLE else View.GONE
    ivRateHint.visibility = if (hideShow) View.VISIBLE else View.GONE
    ivRateHand.visibility = if (hideShow) View.VISIBLE else View.GONE
    tvRateHint.visibility = if (hideShow) View.VISIBLE else View.GONE
    tvTitle.text = titleText
    tvSubTitle.text = subTitleText
    btnNegative.text = laterText
    btnPositive.text = positiveBtnText
    // A touch on the bar sets disableAutoSelectRate to false, so any pending auto-fill run does
    // nothing, and the button is enabled straight away.
    ratingBar.setOnRatingBarChangeListener { _, _ ->
      disableAutoSelectRate = false
      btnPositive.isEnabled = true
      btnPositive.setTextColor(Color.WHITE)
    }
    // The later button gets a ClickHandler with mode 2, which receives the rating bar and the
    // dialog.
    btnNegative.setOnClickListener(app.ads2.ClickHandler(2, ratingBar, dialog))
    btnPositive.setOnClickListener {
      dialog.dismiss()
      // A rating given is remembered, so the rating prompts stop (Home's exit, the created screen).
      PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_rated_before", true).apply()
      callback?.invoke()
    }
    dialog.setOnShowListener { }
    // Dismissal removes any queued star runnables so they cannot update the bar after the dialog
    // is gone.
    dialog.setOnDismissListener { handler.removeCallbacksAndMessages(null) }
    dialog.setCancelable(true)
    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // The ad appears only when showAndroxAd is true and the exit placement reports an ad as
    // available; otherwise the dialog stays a plain rating prompt.
    if (showAndroxAd == true) {
      val adManager = AdManager.instance
      var placement = AdPlacement.NATIVE_EXIT_V43
      if (adManager.isAdAvailable(placement)) {
        adContainer.makeVisible()
        placement.adConfig.setNativeAdLayout(R.layout.layout_native_exit_v43)
        val nativeAds = adManager.nativeAds
        // A loaded state for that placement replaces placement with its mAdConfigManager, and its
        // adType then decides between the native and banner maps.
        val nativeAdState = nativeAds["NATIVE_EXIT_V43"] as NativeAdState?
        if (nativeAdState != null) {
          placement = nativeAdState.mAdConfigManager
        }
        val adType = placement.adConfig.adType
        // An ad type other than native or banner shows nothing in the container, yet the rating
        // views below are still hidden.
        if (adType == "native") {
          (nativeAds[placement.name] as NativeAdState?)?.showIn(adContainer)
        } else if (adType == "banner") {
          (adManager.bannerAds[placement.name] as BannerAdState?)?.showIn(adContainer)
        }
        // With an ad, the rating views are hidden and the subtitle becomes the exit message.
        ratingBar.makeGone()
        ivRateHint.makeGone()
        tvRateHint.makeGone()
        ivRateHand.makeGone()
        tvSubTitle.text = getString(R.string.exit_app_message)
      }
    }
    return
  }
  throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
}

fun Context.showActionDialog(
    showLabel: Boolean,
    title: String?,
    message: String?,
    primaryListener: View.OnClickListener?,
    secondaryListener: View.OnClickListener?
): AlertDialog {
  // DialogTheme styles the dialog. The returned AlertDialog lets the caller dismiss it later,
  // which the secondary action below depends on.
  val builder = AlertDialog.Builder(this, R.style.DialogTheme)
  val view = LayoutInflater.from(this).inflate(R.layout.dialog_action, null, false)
  var missingId = R.id.btn_negative
  run bind@{
    // The view with id btn_negative acts as the primary button, and the btn_positive LinearLayout
    // acts as the secondary one.
    val btnPrimary = c_2.l(R.id.btn_negative, view) as TextView? ?: return@bind
    missingId = R.id.btn_positive
    val llSecondary = c_2.l(R.id.btn_positive, view) as LinearLayout? ?: return@bind
    missingId = R.id.cl_content
    c_2.l(R.id.cl_content, view) as ConstraintLayout? ?: return@bind
    missingId = R.id.iv_open
    c_2.l(R.id.iv_open, view) as ImageView? ?: return@bind
    missingId = R.id.iv_share
    c_2.l(R.id.iv_share, view) as ImageView? ?: return@bind
    missingId = R.id.iv_success
    c_2.l(R.id.iv_success, view) as ImageView? ?: return@bind
    missingId = R.id.iv_close
    val ivClose = c_2.l(R.id.iv_close, view) as ImageView? ?: return@bind
    missingId = R.id.ll_open
    c_2.l(R.id.ll_open, view) as LinearLayout? ?: return@bind
    missingId = R.id.ll_share
    c_2.l(R.id.ll_share, view) as LinearLayout? ?: return@bind
    missingId = R.id.ll_view
    c_2.l(R.id.ll_view, view) as LinearLayout? ?: return@bind
    missingId = R.id.tv_description
    val tvMessage = c_2.l(R.id.tv_description, view) as TextView? ?: return@bind
    missingId = R.id.tv_open
    c_2.l(R.id.tv_open, view) as TextView? ?: return@bind
    missingId = R.id.tv_share
    c_2.l(R.id.tv_share, view) as TextView? ?: return@bind
    missingId = R.id.tv_title
    val tvTitle = c_2.l(R.id.tv_title, view) as TextView? ?: return@bind
    missingId = R.id.tv_label
    val tvLabel = c_2.l(R.id.tv_label, view) as TextView? ?: return@bind
    missingId = R.id.view_divider
    c_2.l(R.id.view_divider, view) as View? ?: return@bind

    // The root must be a ConstraintLayout here, unlike the FrameLayout roots of the other dialogs.
    builder.setView(view as ConstraintLayout)
    val dialog = builder.create()
    // Outside touches do not dismiss; only the primary button and the close icon close the dialog.
    dialog.setCanceledOnTouchOutside(false)
    tvTitle.text = title
    if (showLabel) {
      tvLabel.visibility = View.VISIBLE
    } else {
      tvLabel.visibility = View.GONE
    }
    tvMessage.text = message
    btnPrimary.setOnClickListener {
      dialog.dismiss()
      primaryListener?.onClick(it)
    }
    ivClose.setOnClickListener { dialog.dismiss() }
    // The secondary action does not dismiss the dialog; the caller closes it through the returned
    // dialog if needed.
    llSecondary.setOnClickListener { secondaryListener?.onClick(it) }
    dialog.show()
    dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    return dialog
  }
  throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
}
