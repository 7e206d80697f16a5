/*
 * Turns an image-pick result into a list of file paths and then either opens the next screen or
 * shows the compression dialogs. When clipData is null it uses the intent's single data URI, or
 * else its "URIs" list. Otherwise it reads every clipData item in order. Each URI is either copied
 * into a temp file or used by its own path, depending on isCopyToCache. The collected paths go to
 * ActivityLauncher, or to pendingIntents while the activity is paused.
 */
package app.home

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.common.copyUriToTempFile
import launcher.ActivityLauncher
import app.logging.LogHelperHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

/**
 * Collects the paths of the selected images from [clipData] or [intent] into [list]
 * and passes them on.
 */
class ImagesSelectResultHandler(
    val outer: HomeActivity,
    val clipData: ClipData?,
    val isCopyToCache: Boolean,
    val list: ArrayList<String>,
    val intent: Intent?,
) {
    /**
     * This is a suspend function because the clipData branch switches to Dispatchers.Main for each
     * item. Any path it finds is appended to list, which the caller owns.
     */
    suspend fun run() {
        var error = false

        outer.pendingRestore = true

        if (clipData == null) {
            Log.d("TAG", "handleImagesSelectResult: else")
            try {
                val runnable = HomeDialogRunnable(outer, 5)
                outer.runOnUiThread(runnable)

                val dataUri = intent?.data

                if (dataUri != null) {
                    // When isCopyToCache is false, the content is copied to a temp file and the
                    // copy's path is used. When it is true, the URI's own path is wrapped in a
                    // File and nothing is read.
                    val runCatchingResult = if (!isCopyToCache) {
                        runCatching {
                            copyUriToTempFile(outer, dataUri)
                        }
                    } else {
                        runCatching {
                            File(dataUri.path)
                        }
                    }

                    // Only this single-URI branch sets error. An error later sends control to
                    // CompressionDialogs instead of launching, even if list already held paths.
                    if (runCatchingResult.isFailure) {
                        LogHelperHolder.logger.logError()
                        error = true
                    }

                    if (!isCopyToCache) {
                        LogHelperHolder.logger.logDebug()
                    }

                    runCatchingResult.getOrNull()?.let { list.add(it.path) }
                    outer.dismissLoading()
                } else {
                    // Handle multi-select via "URIs" Parcelable list
                    val uris = intent?.getParcelableArrayListExtra<Uri>("URIs")
                    // A missing or empty extra adds nothing. URIs without a path are skipped.
                    if (uris != null && uris.isNotEmpty()) {
                        for (u in uris) {
                            val p = u.path
                            if (p != null) list.add(p)
                        }
                    }
                    outer.dismissLoading()
                }
            } catch (ex: Exception) {
                outer.dismissLoading()
                LogHelperHolder.logger.flushLoggers()
            }

            outer.pendingRestore = false
        } else {
            Log.d("TAG", "handleImagesSelectResult: if ")
            // clipData present: multiple images selected
            outer.runOnUiThread(HomeDialogRunnable(outer, 5))
            val count = clipData.itemCount

            for (i in 0 until count) {
                // per-item work on the main dispatcher
                withContext(Dispatchers.Main) {
                    // This runs on Main before each item is processed. With three items it is
                    // called with i = 0, 1 and 2.
                    outer.updateSelectionCount(i, clipData)
                }

                try {
                    val uri: Uri = clipData.getItemAt(i).uri
                    if (!isCopyToCache) {
                        val runCatchingResult = runCatching {
                            copyUriToTempFile(outer, uri)
                        }
                        // Here a failed copy is only logged and the item is dropped. Error stays
                        // false, so the other items can still launch.
                        if (runCatchingResult.isFailure) {
                            LogHelperHolder.logger.logError()
                        }
                        runCatchingResult.getOrNull()?.let { list.add(it.path) }
                    } else {
                        val p = uri.path
                        if (p != null) list.add(p)
                    }

                    LogHelperHolder.logger.logDebug()
                } catch (ex: Exception) {
                    LogHelperHolder.logger.flushLoggers()
                }
            }

            outer.dismissLoading()
        }

        Log.d("TAG", "handleImagesSelectResult: handleImagesSelectResult uris=${list.size}")

        if (!error && list.isNotEmpty()) {
            // While paused, the paths are stored in pendingIntents and the screen is not started
            // now.
            if (!outer.paused) {
                Log.d("TAG", "handleImagesSelectResult: handleImagesSelectResult ")

                Log.d("StartActivity","${list.size}1235")

                ActivityLauncher.launchActivity(outer, 0, list, 1)
            } else {
                outer.pendingIntents.addAll(list)
            }
        } else {
            outer.lifecycleScope.launch(Dispatchers.Main) { CompressionDialogs(outer).run() }
        }
    }
}
