package launcher

import ads.AppOpenAdGate
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity
import java.io.File

/**
 * Starts the convertor: with image files to add to a new PDF, or with a created PDF's record to
 * edit. Also holds what Home registers for it and the names of the PDF in work.
 */
object ActivityLauncher {
    @JvmField
    var activityListener: Any? = null

    @JvmField
    var activityCallback: ActivityResultCallback<ActivityResult>? = null

    // The title of the created PDF row last shown on Home.
    @JvmField
    var currentTitle: String = ""

    // The name given to the PDF being converted.
    @JvmField
    var pdfName: String = ""

    // An outside screen (the system settings) is opened: no app-open ad on the way back.
    @JvmStatic
    fun setPending(context: Context, pending: Boolean) = AppOpenAdGate.setEnabled(context, !pending)

    /**
     * Opens the convertor with the image files at paths, handed as the intent's clip data (one
     * file uri each), for the record docId (0: a new PDF).
     */
    @JvmStatic
    fun launchActivity(activity: Activity, docId: Int, paths: List<String>, count: Int) {
        if (paths.isEmpty()) return
        val uris = paths.map { Uri.fromFile(File(it)) }
        val clip = ClipData.newRawUri("images", uris[0])
        for (index in 1 until uris.size) clip.addItem(ClipData.Item(uris[index]))
        val intent = Intent(activity, PDFConvertorActivity::class.java).putExtra("doc_id", docId)
        intent.clipData = clip
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
    }

    /** Opens the convertor on the created PDF record id, whose file is not there. */
    @JvmStatic
    fun openCreation(context: Context, id: Int) {
        val intent = Intent(context, PDFConvertorActivity::class.java).putExtra("doc_id", id)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
