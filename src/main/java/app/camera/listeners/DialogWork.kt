package app.camera.listeners

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.EditImagesActivity
import java.io.File
import java.io.FileOutputStream

/**
 * The editor's "done" work, run off the main thread: each page is cropped (with its rotation)
 * through its crop view and saved over its capture file, "k/n" is reported in the dialog, and
 * the paths go back in page order as the result's clip data. A page whose crop view has no image
 * keeps its file as captured.
 */
fun runDialogWork(activity: EditImagesActivity, dialog: AlertDialog): () -> Unit = {
    val images = ArrayList(CameraActivity.images)
    for ((index, image) in images.withIndex()) {
        val path = image.uri?.path ?: continue
        try {
            image.fragment?.cropView?.getCroppedImage()?.let { cropped ->
                FileOutputStream(path).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
        } catch (e: Exception) {
            Log.e("EditImagesActivity", "Page ${index + 1} kept uncropped", e)
        }
        activity.pendingPaths.add(path)
        val progress = "${index + 1}/${images.size}"
        activity.runOnUiThread { activity.dialogTextUpdater?.invoke(progress) }
    }
    activity.runOnUiThread {
        dialog.dismiss()
        val uris = activity.pendingPaths.map { Uri.fromFile(File(it)) }
        val data = Intent()
        if (uris.isNotEmpty()) {
            val clip = ClipData.newRawUri(null, uris[0])
            uris.drop(1).forEach { clip.addItem(ClipData.Item(it)) }
            data.clipData = clip
        }
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }
}
