/*
 * Handles a tap on a device-list row from a coroutine on the IO dispatcher. A folder is pushed
 * onto FileSorter.folderStack with its path and the tapped position, then HomeDialogRunnable kind
 * 3 runs on the UI thread. A file has its path stored as "lastOtherPdf" and is opened in
 * OpenFileActivity.
 */
package app.home

import android.content.Intent
import android.preference.PreferenceManager
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import app.model.PdfDeviceItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

// Kept out of the build: index 0 of HomeDualCallback, a folder browser's item tap from another
// version of the home screen. It needs FileSorter, FindPdfFiles and OpenFileActivity, which this
// app does not have, and nothing constructs HomeDualCallback with index 0.
fun homeDualCallbackFolderTap(homeActivity: HomeActivity, p1: Any?, p2: Any?) {
    // The subject is the constant 0, so only the first branch can run.
    when (0) {
            0 -> {
                val activity = homeActivity
                val pdf = (p1) as PdfDeviceItem
                val position = (p2) as Int
                // The directory check and the preference write run here, off the main thread.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    if (pdf.file.isDirectory()) {
                        // The entry keeps the folder's absolute path and the row position that was
                        // tapped; its id is left empty.
                        FileSorter.folderStack.push(
                            FindPdfFiles(
                                isRecentFile = false,
                                parent = pdf.file
                                    .absolutePath, layoutPosition = position,
                                id = ""
                            )
                        )
                        // Posted back to the UI thread because this coroutine runs on IO.
                        activity.runOnUiThread(HomeDialogRunnable(activity, 3))
                    } else {
                        // commit = true writes synchronously, so the path is saved before
                        // startActivity is called.
                        PreferenceManager.getDefaultSharedPreferences(activity)
                            .edit(commit = true) {
                                putString(
                                    "lastOtherPdf",
                                    pdf.file.absolutePath
                                )
                            }
                        activity.startActivity(
                            Intent(
                                activity,
                                pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.openfile.OpenFileActivity::class.java
                            ).apply {
                                putExtra(
                                    "pdfPath",
                                    pdf.file.absolutePath
                                )
                                putExtra("lastOpenView", "lastOpenView")
                                putExtra("showFileManager", true)
                            })
                    }
                }
            }

        else -> {}
    }
}
