/*
 * Renders page 0 of a PDF file into a Bitmap for Glide and keeps a PNG copy in the app cache.
 * loadData first decodes the cached PNG named after the path. On a miss it renders the page, hands
 * the bitmap to the callback, and only then writes the PNG. Other errors reach onLoadFailed.
 * cleanup and cancel do nothing, so once a load starts this fetcher runs it to the end.
 */
package pdf.fetch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest

class PdfBitmapFetcher(
    private val context: Context,
    private val path: String
) : DataFetcher<Bitmap> {

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
        try {
            var diskCacheDir: File? = null
            val cacheDir = context.applicationContext.cacheDir
            if (cacheDir != null) {
                val file = File(cacheDir, "image_manager_disk_cache")
                // Uses the folder when it already exists or when mkdirs creates it; otherwise
                // diskCacheDir stays null.
                diskCacheDir = if (file.isDirectory || file.mkdirs()) file else null
            } else if (Log.isLoggable("Glide", Log.ERROR)) {
                Log.e("Glide", "default disk cache dir is null")
            }
            // The cache file is named by a hash of the whole path, so same-named PDFs in
            // different folders keep separate entries.
            val p = MessageDigest.getInstance("SHA-256").digest(path.toByteArray()).joinToString("") { "%02x".format(it) }
            val fileCache = File(diskCacheDir, p)
            // A cache file that does not decode (cut short by an earlier run) is drawn again.
            val cached = if (fileCache.exists()) BitmapFactory.decodeFile(fileCache.absolutePath) else null
            if (cached != null) {
                callback.onDataReady(cached)
            } else {
                // Opened read-only; the nested use blocks close the renderer and then the
                // descriptor, even when rendering throws.
                ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY).use { fileDescriptor ->
                    PdfRenderer(fileDescriptor).use { pdfRenderer ->
                        if (pdfRenderer.pageCount != 0) {
                            val page = pdfRenderer.openPage(0)
                            // The bitmap takes the page's own size in PDF points, so a 612 x 792
                            // page gives a 612 x 792 ARGB_8888 bitmap of 1,938,816 bytes.
                            val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                            // The page is closed inside the renderer's use block, because
                            // PdfRenderer needs its open page closed before the renderer itself
                            // closes.
                            page.use { it.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY) }
                            callback.onDataReady(bitmap)
                            // The cache write runs after onDataReady, so a failed write only removes
                            // the partial copy and the load still counts as done.
                            try {
                                FileOutputStream(fileCache).use { out ->
                                    check(bitmap.compress(Bitmap.CompressFormat.PNG, 80, out))
                                    out.flush()
                                }
                            } catch (e: Exception) {
                                fileCache.delete()
                            }
                        } else {
                            // A file with no pages fails with its own IOException and writes no
                            // cache file.
                            callback.onLoadFailed(IOException("The PDF has no pages"))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Reached for a missing or unreadable file, or for any other error outside the cache
            // write.
            callback.onLoadFailed(e)
        }
    }

    override fun cleanup() {}

    override fun cancel() {}

    override fun getDataClass(): Class<Bitmap> {
        return Bitmap::class.java
    }

    override fun getDataSource(): DataSource {
        // LOCAL marks the bitmap as read from the device rather than fetched from a remote source.
        return DataSource.LOCAL
    }
}
