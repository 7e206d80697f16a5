/*
 * Wraps PdfRenderer calls on an OpenPdfDocument, which carries the descriptor, the renderer and a
 * map of pages by index. openDocument fills the holder and builds the renderer, and loadFirstPage
 * stores page 0. The size getters read the entry at index 0, renderPage draws a region of any page
 * into a caller's bitmap, and closeDocument closes pages and renderer. Every helper except
 * openDocument runs under the shared lock. So two threads never open, draw or close pages on one
 * renderer at once, and each page opened for drawing is closed before the lock is released.
 */
package pdf.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log
import app.shared.TaggedWrapper
import pdfsource.OpenPdfDocument
import com.bumptech.glide.d_2
import document.PdfDocument

/**
 * Static helpers that share one lock, also callable on an instance; an instance reads the display
 * density and keeps nothing.
 */
class PdfPageUtils(ctx: Context) {

    companion object {
        // Serializes all access to the renderer and its open pages
        @JvmField
        val lock = Any()

        /**
         * A close error on one page is caught so the other pages still close. The pages stay in
         * the map, and the descriptor reference is cleared last.
         */
        fun closeDocument(doc: OpenPdfDocument) {
            synchronized(lock) {
                for (key in doc.pages.keys) {
                    try {
                        doc.pages[key]?.close()
                    } catch (e: Throwable) {
                        d_2.i(e)
                    }
                }
                doc.renderer?.close()
                if (doc.fileDescriptor != null) {
                    doc.fileDescriptor = null
                }
            }
        }

        fun getPageHeight(doc: OpenPdfDocument): Int {
            var height = 0
            synchronized(lock) {
                // Throws NullPointerException when index 0 holds no page, whereas getPageWidth
                // returns 0 in that case.
                height = doc.pages[0]!!.getHeight()
            }
            return height
        }

        fun getPageWidth(doc: OpenPdfDocument): Int {
            var width = 0
            synchronized(lock) {
                width = doc.pages[0]?.getWidth() ?: 0
            }
            return width
        }

        @JvmStatic
        fun openDocument(fd: ParcelFileDescriptor, pdfDocument: PdfDocument): OpenPdfDocument {
            val doc = OpenPdfDocument(
                22
            )
            doc.fileDescriptor = fd
            doc.pdfDocument = pdfDocument
            // Built from the stored descriptor. The PdfRenderer constructor throws when the file
            // is not a readable PDF, so no holder is returned.
            doc.renderer = PdfRenderer(doc.fileDescriptor!!)
            return doc
        }

        @JvmStatic
        fun loadFirstPage(doc: OpenPdfDocument) {
            synchronized(lock) {
                for (entry in doc.pages.entries) {
                    try {
                        entry.value?.close()
                    } catch (e: Throwable) {
                        d_2.i(e)
                    }
                }
                var page: PdfRenderer.Page? = null
                // Opens page 0 only when nothing is stored at that index; otherwise the stored
                // page is reused.
                if (doc.pages[0] == null) {
                    val page2 = doc.renderer?.openPage(0)
                    doc.pages[0] = page2
                    page = page2
                } else {
                    page = doc.pages[0]
                }
                // Closing the page right away leaves the renderer free for the openPage call in
                // renderPage.
                if (page != null) {
                    try {
                        page.close()
                    } catch (e: Throwable) {
                        d_2.i(e)
                    }
                }
                TaggedWrapper.logDebug(*arrayOf<Any>())
            }
        }

        @JvmStatic
        fun renderPage(
            doc: OpenPdfDocument,
            bitmap: Bitmap,
            pageIndex: Int,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int
        ) {
            synchronized(lock) {
                // Errors are logged and swallowed, so the caller gets no signal and the bitmap
                // keeps whatever was already drawn.
                try {
                    val rect = Rect(left, top, right, bottom)
                    var page: PdfRenderer.Page? = null
                    val page2 = doc.renderer?.openPage(pageIndex)
                    if (page2 != null) {
                        try {
                            // The whole page is scaled onto rect, which may reach past the
                            // bitmap, so a tile shows its part; mode 1 is RENDER_MODE_FOR_DISPLAY.
                            val transform = Matrix()
                            // Example: a 612 x 792 page with left -612, top 0, right 612 and
                            // bottom 1584 gives a 1224 x 1584 rect. That means scales of 2.0 and
                            // 2.0 and a shift of -612, so a 612-wide bitmap shows the right half
                            // of the page at double size.
                            transform.setScale(rect.width() / page2.width.toFloat(), rect.height() / page2.height.toFloat())
                            transform.postTranslate(left.toFloat(), top.toFloat())
                            page2.render(bitmap, null, transform, 1)
                        } catch (e: Throwable) {
                            d_2.i(e)
                        }
                    }
                    // The page is closed even when render threw, so no page is left open for the
                    // next openPage call.
                    page = page2
                    if (page != null) {
                        try {
                            page.close()
                        } catch (e: Throwable) {
                            d_2.i(e)
                        }
                    }
                } catch (e: NullPointerException) {
                    Log.e("r7.c", "mContext may be null", e)
                    e.printStackTrace()
                } catch (e2: Exception) {
                    Log.e("r7.c", "Exception throw from native", e2)
                    e2.printStackTrace()
                }
            }
        }
    }

    init {
        val densityDpi = ctx.resources.displayMetrics.densityDpi
    }

    // The instance calls that HomeActivity and the PDFView make.
    fun newDocument(fd: ParcelFileDescriptor, pdfDocument: PdfDocument): OpenPdfDocument = openDocument(fd, pdfDocument)

    /**
     * Takes no page index: loadFirstPage always works on page 0.
     */
    fun openPage(doc: OpenPdfDocument) = loadFirstPage(doc)

    fun getPageWidth(doc: OpenPdfDocument): Int = PdfPageUtils.getPageWidth(doc)

    fun getPageHeight(doc: OpenPdfDocument): Int = PdfPageUtils.getPageHeight(doc)

    fun renderPageBitmap(doc: OpenPdfDocument, bitmap: Bitmap, pageIndex: Int, left: Int, top: Int, right: Int, bottom: Int) =
        renderPage(doc, bitmap, pageIndex, left, top, right, bottom)

    fun closeDocument(doc: OpenPdfDocument) = PdfPageUtils.closeDocument(doc)
}
