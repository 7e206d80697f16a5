/*
 * Turns the images an Intent brings into file paths and passes them to the view model. It reads
 * from one of three sources, in order of preference. The first is the ClipData items, each copied
 * to a temp file. Next is the single data URI, copied or used as a raw path when usePath is set.
 * Last is a "URIs" list extra whose paths are taken as they are. Every path lands in the shared
 * fileList, and the whole list, including any earlier entries, is then added to the view model. A
 * dialog is shown only when a single data URI fails.
 */
package app.convertor.tasks

import android.content.ClipData
import android.content.Intent
import android.net.Uri

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.LogHelperHolder
import app.ads2.ItemUpdateRunnable
import utils.FileUtils

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity

class ImportIntentUris(
    private val clipData: ClipData?,
    private val activity: PDFConvertorActivity,
    private val intent: Intent?,
    private val fileList: ArrayList<String>,
    private val usePath: Boolean
) {
    suspend fun run(scope: CoroutineScope) {
        // Stays true only when the single data URI cannot be turned into a file. Every other
        // branch clears it.
        var noMoreUris = true

        with(activity) {
            updateUiSafely()

            if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    // Posts a UI update for each item before its copy starts.
                    runOnUiThread(ItemUpdateRunnable(activity, i, clipData, 4))

                    try {
                        // An item with no URI throws NullPointerException here. The catch below
                        // logs it and moves on to the next item.
                        val uri = clipData.getItemAt(i).uri!!
                        // A copy failure is logged and yields null, so that item is skipped
                        // without stopping the loop.
                        val result = runCatching { FileUtils.copyUriToTempFile(activity, uri) }
                        if (result.exceptionOrNull() != null) {
                            LogHelperHolder.logger.logError()
                        }
                        val file = result.getOrNull()
                        if (file != null) {
                            fileList.add(file.path)
                        }

                        LogHelperHolder.logger.logDebug()
                    } catch (e: Exception) {
                        LogHelperHolder.logger.logFailure()
                    }
                }
                activity.refreshUi()
                // The ClipData branch never triggers the dialog, even when every item failed.
                noMoreUris = false
            } else {
                val uri = intent?.data
                if (uri != null) {
                    val result = if (!usePath) {
                        val result = runCatching { FileUtils.copyUriToTempFile(activity, uri) }
                        if (result.exceptionOrNull() != null) {
                            LogHelperHolder.logger.logError()
                        } else {
                            noMoreUris = false
                        }
                        result.getOrNull()
                    } else {
                        // If the URI has no path, the File constructor throws. runCatching turns
                        // that into a logged failure.
                        val result = runCatching { File(uri.path) }
                        if (result.exceptionOrNull() != null) {
                            LogHelperHolder.logger.logError()
                        } else {
                            noMoreUris = false
                        }
                        result.getOrNull()

                    }

                    if (result != null) {
                        fileList.add(result.path)
                    }
                    activity.refreshUi()
                } else {
                    // Paths from this list are added without copying. Entries with a null path are
                    // skipped.
                    val uris = intent?.getParcelableArrayListExtra<Uri>("URIs")
                    if (!uris.isNullOrEmpty()) {
                        for (item in uris) {
                            val path = item.path
                            if (path != null) {
                                fileList.add(path)
                            }
                        }
                    }
                    activity.refreshUi()
                    // An empty or missing list still clears the flag, so no dialog is shown.
                    noMoreUris = false
                }
            }

            viewModel.addUri(*fileList.toTypedArray())
            if (noMoreUris) {
                // The dialog is launched on the main dispatcher because run may be executing off
                // the UI thread.
                scope.launch(Dispatchers.Main) { DialogShowCallback(activity).run() }
            }
        }
    }
}
