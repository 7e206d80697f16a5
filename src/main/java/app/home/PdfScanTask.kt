/*
 * Rebuilds the home PDF list from scratch, with isLoaded guarding against overlapping runs. With
 * adsEnabled set, it walks external storage through collectPdfFiles between two UI-thread dialog
 * runnables. Otherwise it queries MediaStore's external files, adds an item for each existing file
 * and flushes in batches. Both paths end by generating thumbnails.
 */
package app.home

import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.model.PdfDeviceItem
import java.io.File
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

suspend fun HomeActivity.scanPdfFiles() {
    if (adsEnabled) {
        if (isLoaded) return
        isLoaded = true
        viewModel.pdfDeviceList.clear()
        runOnUiThread(HomeDialogRunnable(this, 0))
        collectPdfFiles(File(Environment.getExternalStorageDirectory().absolutePath))
        runOnUiThread(HomeDialogRunnable(this, 1))
        isLoaded = false
        generateThumbnails()
    } else if (!isLoaded) {
        try {
            isLoaded = true
            viewModel.pdfDeviceList.clear()
            contentResolver.query(MediaStore.Files.getContentUri("external"), queryProjection, querySelection, null, querySortOrder)?.use { cursor ->
                val dataColumn: Int = cursor.getColumnIndexOrThrow("_data")
                if (!pendingRestore) runOnUiThread(HomeDialogRunnable(this, 5))
                var counterHigh: Int = 0
                // The query loop stops as soon as adsEnabled turns true.
                while (cursor.moveToNext() && !adsEnabled) {
                    val file: File = File(cursor.getString(dataColumn))
                    if (file.isFile) {
                        val name: String = file.name
                        val uri: Uri = Uri.fromFile(file)
                        val lastModified: Long = file.lastModified()
                        val path: String = com.bumptech.glide.e_2.p(file)
                        val thumbnailPath: String? = getThumbnailPath(file)
                        val type: Int = isAlreadyConverted(file.nameWithoutExtension, uri.path)
                        viewModel.pdfDeviceList.add(PdfDeviceItem(uri, name, path, lastModified, thumbnailPath, type))
                        // Publish the list in batches while scanning
                        if (counterHigh == 20) {
                            dismissLoading()
                            generateThumbnails()
                            counterHigh = 0
                        }
                        counterHigh++
                    }
                }
                if (!pendingRestore) dismissLoading()
            }
            // isLoaded is cleared on success and on any exception, so a failed query leaves a
            // partial list but does not block the next scan.
            isLoaded = false
        } catch (exception: Exception) {
            isLoaded = false
        }
        // Runs after either outcome, so rows gathered before an error still get thumbnails.
        generateThumbnails()
    }
}
