package pdf.fetch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.File
import java.io.FileOutputStream

/**
 * Delivers page 0 of the PDF at path as a bitmap and saves a PNG copy that later loads decode.
 */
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
                diskCacheDir = if (file.isDirectory || file.mkdirs()) file else null
            } else if (Log.isLoggable("Glide", Log.ERROR)) {
                Log.e("Glide", "default disk cache dir is null")
            }
            // The cache file is named only by the last path segment, so same-named PDFs in
            // different folders share one entry.
            val p = Uri.parse(path).lastPathSegment
            val fileCache: File? = p?.let { File(diskCacheDir, it) }
            if (fileCache != null && fileCache.exists()) {
                callback.onDataReady(BitmapFactory.decodeFile(fileCache.absolutePath))
            } else {
                val fileDescriptor = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
                val pdfRenderer = PdfRenderer(fileDescriptor)
                // A PDF with zero pages calls neither onDataReady nor onLoadFailed.
                if (pdfRenderer.pageCount != 0) {
                    val page = pdfRenderer.openPage(0)
                    // One pixel per point: a 612×792 pt page gives a 612×792 ARGB_8888 bitmap of
                    // about 1.9 MB.
                    val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    page.close()
                    callback.onDataReady(bitmap)
                    // The cache write runs after onDataReady, so a failure here also reaches
                    // onLoadFailed.
                    val out = FileOutputStream(fileCache)
                    // PNG is lossless, so the quality value 80 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, out)
                    out.flush()
                    out.close()
                }
                pdfRenderer.close()
                fileDescriptor.close()
            }
        } catch (e: Exception) {
            callback.onLoadFailed(e)
        }
    }

    override fun cleanup() {}

    override fun cancel() {}

    override fun getDataClass(): Class<Bitmap> {
        return Bitmap::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }
}
