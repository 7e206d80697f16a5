package app.home

import android.content.Intent
import android.preference.PreferenceManager
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

// Kept out of the build: index 3 of HomeActionHandler, which opens a PDF in OpenFileActivity, a
// screen of another version of the app that this one does not have. Home registers it as
// CallbackHolder.createdCallback, which nothing calls.
fun homeActionOpenFile(homeActivity: HomeActivity, p1: Any?) {
    when (3) {
            3 -> {
                val activity = homeActivity
                val first = (p1) as PDFData
                // commit = true writes the path to disk before startActivity runs, and the IO
                // dispatcher keeps that write off the main thread.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit(commit = true) {
                            putString(
                                "lastOtherPdf",
                                first.absolutePath
                            )
                        }
                    activity.startActivity(
                        Intent(
                            activity,
                            pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.openfile.OpenFileActivity::class.java
                        ).apply {
                            putExtra("lastOpenView", "lastOpenView")
                            putExtra("pdfPath", first.absolutePath)
                            putExtra("showFileManager", true)
                        })
                }
            }

        else -> {}
    }
}
