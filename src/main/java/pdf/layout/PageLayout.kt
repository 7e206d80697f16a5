/*
 * Works out how large each PDF page is drawn and where it sits along the scroll axis, then answers
 * position queries scaled by zoom. The constructor reads every page's native size and remembers
 * the widest page and the tallest page. It then calls layoutPages, which a caller may run again
 * with a new view size. layoutPages fills pageViewSizes, then the optional per-page spans, then
 * totalLength and pageStarts, and the query methods read only these lists. The horizontal flag
 * picks the dimension counted as a page's length: height when true, width otherwise.
 */
package pdf.layout

import pdfsource.OpenPdfDocument
import android.graphics.pdf.PdfRenderer
import android.util.SparseBooleanArray
import fit.FitPolicy
import pdf.print.FitCalculator
import pdf.render.FloatSize
import pdf.render.IntSize
import pdf.render.PdfPageUtils

class PageLayout(
    private val context: PdfPageUtils,
    private val document: OpenPdfDocument,
    private val fitOptions: FitPolicy,
    viewSize: IntSize,
    private val horizontal: Boolean,
    private val pageSpacing: Int,
    private val variableSpacing: Boolean,
    private val fitWidth: Boolean,
    extra: Float,
) {

    /**
     * With no renderer the count is 0, so every list stays empty and lookups fall back to zero
     * values.
     */
    private val pageCount: Int = (document.renderer as PdfRenderer?)?.pageCount ?: 0
    private val pageSizes: MutableList<IntSize?> = mutableListOf()
    private val pageViewSizes: MutableList<FloatSize> = mutableListOf()
    private val pageFlags = SparseBooleanArray()

    /**
     * These hold the whole size of the widest page and of the tallest page, not just one side;
     * layoutPages passes both to FitCalculator.
     */
    private var maxPageWidth = IntSize(0, 0)
    private var maxPageHeight = IntSize(0, 0)

    private var fitSize = FloatSize(0f, 0f)
    private var fitSizeAlt = FloatSize(0f, 0f)

    private val pageStarts = mutableListOf<Float>()
    private val pageSpans = mutableListOf<Float>()
    private var totalLength = 0f

    init {
        for (pageIndex in 0 until pageCount) {
            // Throws if the document or a page size is unavailable, so pageSizes never holds null;
            // the strict comparisons keep the earlier page on ties.
            val pageSize = getPageSize(document, validatePage(pageIndex))!!
            if (pageSize.pageWidth > maxPageWidth.pageWidth) {
                maxPageWidth = pageSize
            }
            if (pageSize.pageHeight > maxPageHeight.pageHeight) {
                maxPageHeight = pageSize
            }
            pageSizes.add(pageSize)
        }

        layoutPages(viewSize)
    }

    private fun validatePage(page: Int): Int {
        // Maps any out-of-range index to -1, and the getters answer -1 with zero values.
        return if (page in 0 until pageCount) page else -1
    }

    fun getFitSize(): FloatSize = if (horizontal) fitSizeAlt else fitSize

    fun findPageIndex(position: Float, zoom: Float): Int {
        // Counts the pages whose zoomed start, moved back by half the zoomed gap, lies before
        // position, then steps back one. Example: zoom 1, fixed spacing 10, starts 0, 110 and 220,
        // position 150. Page 0 (-5) and page 1 (105) count, and page 2 (215) stops the loop, so
        // index 1 is returned. Results below 0, including the no-page case, clamp to 0.
        var result = 0
        for (i in 0 until pageCount) {
            val start = pageStarts[i] * zoom
            val spacing = if (variableSpacing) pageSpans[i] else pageSpacing.toFloat()
            val start2 = start - spacing * zoom / 2f
            if (start2 >= position) break
            result++
        }
        return if (result - 1 >= 0) result - 1 else 0
    }

    fun getPageLength(zoom: Float, page: Int): Float {
        val pageSize = getPageSize(page)
        // An invalid page gets the zero size, so its length is 0.
        return zoom * if (horizontal) pageSize.pageHeight else pageSize.pageWidth
    }

    fun getPageStart(zoom: Float, page: Int): Float {
        return if (validatePage(page) < 0) 0f else pageStarts[page] * zoom
    }

    fun getPageSize(page: Int): FloatSize {
        return if (validatePage(page) < 0) FloatSize(0f, 0f) else pageViewSizes[page]
    }

    fun getScaledPageSize(zoom: Float, page: Int): FloatSize {
        val pageSize = getPageSize(page)
        return FloatSize(pageSize.pageWidth * zoom, pageSize.pageHeight * zoom)
    }

    fun getPageMargin(zoom: Float, page: Int): Float {
        val pageSize = getPageSize(page)
        val picSize = getFitSize()
        // Half of the zoomed gap between the fit size and this page on the other dimension; for
        // example, fit height 800, page height 600 and zoom 2 give 200.
        return if (horizontal) {
            (picSize.pageWidth - pageSize.pageWidth) * zoom / 2f
        } else {
            (picSize.pageHeight - pageSize.pageHeight) * zoom / 2f
        }
    }

    fun layoutPages(viewSize: IntSize) {
        // Cleared so that repeated calls rebuild the sizes instead of appending to them.
        pageViewSizes.clear()

        // The widest page is passed as documentSize and the tallest page as pageSize.
        val fitCalculator = FitCalculator(
            fitOptions = fitOptions,
            documentSize = maxPageWidth,
            pageSize = maxPageHeight,
            viewSize = viewSize,
            fitWidth = fitWidth
        )

        fitSizeAlt = fitCalculator.horizontalFitSize
        fitSize = fitCalculator.verticalFitSize

        pageSizes.forEach { pageSize ->
            val viewPageSize = if (pageSize!!.pageWidth > 0 && pageSize.pageHeight > 0) {
                val useFixedSize = fitCalculator.useFixedSize
                val fixedSize = fitCalculator.fixedSize
                // With a fixed size, every page starts from the same width and height; otherwise
                // each side is scaled by its own ratio.
                val pageWidth = if (useFixedSize) fixedSize.pageWidth.toFloat() else pageSize.pageWidth * fitCalculator.widthRatio
                val pageHeight = if (useFixedSize) fixedSize.pageHeight.toFloat() else pageSize.pageHeight * fitCalculator.heightRatio
                // Any policy other than HEIGHT or BOTH uses the width fit.
                when (fitCalculator.fitOptions) {
                    FitPolicy.HEIGHT -> FitCalculator.fitToHeight(
                        pageSize = pageSize,
                        height = pageHeight
                    )

                    FitPolicy.BOTH -> {
                        FitCalculator.fitToBoth(
                            pageSize = pageSize,
                            width = pageWidth,
                            height = pageHeight
                        )
                    }

                    else -> FitCalculator.fitToWidth(
                        pageSize = pageSize,
                        width = pageWidth
                    )
                }
            } else {
                FloatSize(0f, 0f)
            }
            pageViewSizes.add(
                viewPageSize
            )
        }
        if (variableSpacing) {
            pageSpans.clear()
            for (i in 0 until pageCount) {
                val pageSize = pageViewSizes[i]
                val pageHeight: Float = if (horizontal) viewSize.pageHeight.toFloat() else viewSize.pageWidth.toFloat()
                val compare0 = if (horizontal) pageSize.pageHeight else pageSize.pageWidth
                // The span fills the gap between the view's extent and the page's extent, plus
                // pageSpacing except after the last page. View width 1080, page width 1000 and
                // spacing 20 give 100, or 80 for the last page.
                var span = maxOf(0f, pageHeight - compare0)
                if (i < pageCount - 1) {
                    span += pageSpacing.toFloat()
                }
                pageSpans.add(span)
            }
        }
        var length = 0f
        // The total is the sum of page extents plus either every span or pageSpacing between
        // neighbours; three 100-wide pages with spacing 10 give 320.
        for (i in 0 until pageCount) {
            val pageSize = pageViewSizes[i]
            val pageHeight = if (horizontal) pageSize.pageHeight else pageSize.pageWidth
            length += pageHeight
            if (variableSpacing) {
                length += pageSpans[i]
            } else if (i < pageCount - 1) {
                length += pageSpacing.toFloat()
            }
        }
        totalLength = length
        pageStarts.clear()
        var start = 0f
        for (i in 0 until pageCount) {
            val pageSize = pageViewSizes[i]
            val pageWidth = if (horizontal) pageSize.pageHeight else pageSize.pageWidth
            if (variableSpacing) {
                // Each page starts half its span into the running offset; the first page moves
                // back by half of pageSpacing and the last moves forward by it. Spans 100, 100 and
                // 80, spacing 20 and 1000-wide pages give starts 40, 1140 and 2240.
                var mid = start + pageSpans[i] / 2f
                if (i == 0) {
                    mid -= pageSpacing / 2f
                } else if (i == pageCount - 1) {
                    mid += pageSpacing / 2f
                }
                pageStarts.add(mid)
                var end = pageSpans[i] / 2f + pageWidth
                end += mid
                start = end
            } else {
                // With fixed spacing, pages 100 wide with spacing 10 start at 0, 110 and 220.
                pageStarts.add(start)
                var end = pageWidth + pageSpacing
                end += start
                start = end
            }
        }
    }

    companion object {
        private val LOCK = Any()

        fun getPageSize(pdfRenderer: OpenPdfDocument, pageIndex: Int): IntSize? {
            // Null when the document has no open pdfDocument.
            val pdfDoc = pdfRenderer.pdfDocument ?: return null
            return pdfDoc.getPageSize(pageIndex)
        }
    }

}
