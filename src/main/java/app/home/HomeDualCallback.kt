package app.home

import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import app.convertor.tasks.DeferredAction
import app.model.PdfDeviceItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

/**
 * Index 0 takes a PdfDeviceItem and its adapter position. Every other index takes a Uri and a
 * Boolean, which are passed on to DeferredAction.
 */
class HomeDualCallback(val activity: HomeActivity, val actionIndex: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val homeActivity = activity

        when (actionIndex) {
            0 -> {
                val activity = homeActivity
                val pdf = (p1) as PdfDeviceItem
                val position = (p2) as Int
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    // A folder is pushed on the folder stack with the tapped position, and the
                    // list is rebuilt on the main thread. A file is opened instead.
                    if (pdf.file.isDirectory()) {
                        FileSorter.folderStack.push(
                            FindPdfFiles(
                                isRecentFile = false,
                                parent = pdf.file
                                    .absolutePath, layoutPosition = position,
                                id = ""
                            )
                        )
                        activity.runOnUiThread(HomeDialogRunnable(activity, 3))
                    } else {
                        // The path is committed synchronously before the viewer starts.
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

            else -> {
                val activity = homeActivity
                (p1) as Uri
                (p2) as Boolean
                // The action runs through showInterAdThen rather than directly.
                activity.showInterAdThen(
                    DeferredAction(
                        activity,
                        (p1),
                        (p2)
                    )
                )
            }
        }

        return Unit
    }
}
