package pdf.layout

import pdfsource.OpenPdfDocument
import geometry.DoubleRect
import pdfparser.HashEntry
import pdfparser.PdfDictionary
import pdfparser.PdfDocument
import pdfparser.PdfNames
import pdfparser.PdfNumber
import pdf.render.IntSize

/*
 * Kept out of the build (pom.xml build.excludes). PageLayout.getPageSize first read the page size
 * through an iText 5 PdfReader's page tree inlined here (getPageN, the PageRefs/IntHashtable release
 * of the page read last, the normalized MediaBox). The served reader, document.PdfDocument, gives
 * the same MediaBox size, so PageLayout now asks it; this is the former body, moved unchanged.
 */
object PageTreeRelease {
        fun getPageSize(pdfRenderer: OpenPdfDocument, pageIndex: Int): IntSize? {
            var pageNum = pageIndex
            val pdfDoc = pdfRenderer.pdfDocument ?: return null
            // The page tree is addressed 1-based.
            pageNum++
            val pageTree = pdfDoc.pageTree
            val page = PdfDocument.resolve(pageTree.getPageRef(pageNum)) as PdfDictionary
            // Drops the cached entry of the page that was read last
            if (pageTree.pageMap != null) {
                val index = pageNum - 1
                if (index >= 0 && index < pageTree.size() && index == pageTree.lastPage) {
                    pageTree.lastPage = -1
                    val pending = pageTree.pageMap.get(index)
                    val owner = pageTree.document
                    owner.pendingRelease = pending
                    owner.releasePending()
                    val pageMap = pageTree.pageMap
                    val table = pageMap.table
                    // Masking the sign bit keeps the slot non-negative.
                    val slot = (0x7fffffff and index) % table.size
                    var entry: HashEntry? = table[slot]
                    var previous: HashEntry? = null
                    while (entry != null) {
                        if (entry.hash == index && entry.key == index) {
                            if (previous != null) {
                                previous.next = entry.next
                            } else {
                                table[slot] = entry.next
                            }
                            pageMap.count--
                            entry.value = 0
                            break
                        }
                        previous = entry
                        entry = entry.next
                    }
                }
            }
            val mediaBox = page.getArray(PdfNames.MEDIA_BOX)
            val lx = (PdfDocument.resolveElement(mediaBox.get(0)) as PdfNumber).value.toFloat()
            val ly = (PdfDocument.resolveElement(mediaBox.get(1)) as PdfNumber).value.toFloat()
            val ux = (PdfDocument.resolveElement(mediaBox.get(2)) as PdfNumber).value.toFloat()
            val uy = (PdfDocument.resolveElement(mediaBox.get(3)) as PdfNumber).value.toFloat()

            // MediaBox corners may come in either order, and min/max keeps width and height
            // non-negative. Both sizes are truncated to whole units.
            val box = DoubleRect(minOf(lx, ux), minOf(ly, uy), maxOf(lx, ux), maxOf(ly, uy))
            return IntSize(box.width().toInt(), box.height().toInt())
        }
}
