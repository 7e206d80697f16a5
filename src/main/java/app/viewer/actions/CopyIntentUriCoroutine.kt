/*
 * Copies the content behind the launching intent's data URI into a hidden temp folder under the
 * app's files directory. It then publishes the copy as `activity.fileUri` through FileProvider and
 * runs ViewerLoadCoroutine on the main dispatcher. Any Exception or Error during the copy leaves
 * `outputFile` null, so `fileUri` keeps its previous value, but the viewer load still runs. Only a
 * missing data URI skips the viewer load.
 */
package app.viewer.actions

import androidx.core.content.FileProvider
import applog.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity
import app.common.getFileName
import app.common.renameFile
import app.common.splitFileExtension
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream

class CopyIntentUriCoroutine(private val activity: MyPDFViewActivity) {
    suspend operator fun invoke() {
        // With no data URI the method returns before the viewer load at the end.
        val uri = activity.intent.data ?: return
        var outputFile: File? = null
        var inputStream: InputStream? = null
        var fileOutputStream: FileOutputStream? = null
        try {
            inputStream = activity.contentResolver.openInputStream(uri)
            val fileName = getFileName(activity, uri)
            val splitName = splitFileExtension(fileName)
            val folder = File(activity.filesDir, "Image to Pdf/.tempDocs")
            if (!folder.exists()) {
                folder.mkdirs()
            }

            var category = splitName[0]!!
            // A base name shorter than three characters gets a trailing space, so "ab" becomes "ab
            // " before the extension part is appended.
            category = if (category.length < 3) splitName[0] + " " else category

            // Taking `.name` keeps only the last path segment, so directory parts inside the
            // reported name do not reach the path.
            var file = File(folder, File(category + splitName[1]).name)

            file = renameFile(file, fileName)
            // The containment check runs on whatever `renameFile` returned, and the
            // SecurityException lands in the Exception handler below.
            if (!isInsideFolder(folder, file)) {
                throw SecurityException("Invalid file name: $fileName")
            }
            outputFile = file
            // If the output cannot be opened the stream stays null, and the first `write` in the
            // loop throws, which the Exception handler turns into a cleared `outputFile`.
            fileOutputStream = try {
                FileOutputStream(file)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                null
            }
            if (inputStream != null) {
                // Copies in 4 KB chunks until `read` returns -1 at end of stream.
                val buffer = ByteArray(1024 * 4)

                while (true) {
                    val read = inputStream.read(buffer)
                    if (-1 == read) {
                        break
                    }
                    fileOutputStream!!.write(buffer, 0, read)
                }
                inputStream.close()
            }
            fileOutputStream?.close()
            AppLogger.logger.logInfo()

        } catch (e: Exception) {
            AppLogger.logger.logError()
            outputFile = null
        } catch (e: Error) {
            AppLogger.logger.logError()
            outputFile = null
        } finally {
            // Closing again after the copy's own close changes nothing.
            inputStream?.close()
            fileOutputStream?.close()
        }

        if (outputFile != null) {
            // FileProvider only builds the URI when this authority matches a provider the app
            // declares.
            activity.fileUri = FileProvider.getUriForFile(activity, "pdf.converter.imagetopdf.jpgtopdf.createpdf", outputFile)
        }

        // The viewer load touches views, so it is switched to the main dispatcher.
        withContext(Dispatchers.Main) {
            ViewerLoadCoroutine(activity).invoke()
        }
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first; only direct children
     * pass, e.g. "folder/sub/x.pdf" fails.
     */
    private fun isInsideFolder(folder: File, file: File): Boolean {
        val base = folder.canonicalFile
        val target = file.canonicalFile
        return target.parentFile == base
    }

}
