package pdf.print

import fit.FitPolicy
import pdf.render.FloatSize
import pdf.render.IntSize
import kotlin.math.floor
import kotlin.math.min

/**
 * Works out the one scale that fits the document into the view by the policy: the widest page
 * (documentSize) against the view's width, the tallest (pageSize) against its height, or both.
 * With fitWidth every page is instead fitted to the whole view on its own (fixedSize).
 */
class FitCalculator(
    val fitOptions: FitPolicy,
    documentSize: IntSize,
    pageSize: IntSize,
    viewSize: IntSize,
    fitWidth: Boolean,
) {
    val useFixedSize = fitWidth
    val fixedSize = viewSize
    val widthRatio: Float
    val heightRatio: Float
    /** The widest page after fitting. */
    val horizontalFitSize: FloatSize
    /** The tallest page after fitting. */
    val verticalFitSize: FloatSize

    init {
        val byWidth = ratio(viewSize.pageWidth, documentSize.pageWidth)
        val byHeight = ratio(viewSize.pageHeight, pageSize.pageHeight)
        val scale = when (fitOptions) {
            FitPolicy.HEIGHT -> byHeight
            FitPolicy.BOTH -> min(byWidth, byHeight)
            FitPolicy.WIDTH -> byWidth
        }
        widthRatio = scale
        heightRatio = scale
        horizontalFitSize = FloatSize(documentSize.pageWidth * scale, documentSize.pageHeight * scale)
        verticalFitSize = FloatSize(pageSize.pageWidth * scale, pageSize.pageHeight * scale)
    }

    private fun ratio(view: Int, page: Int): Float = if (page > 0) view.toFloat() / page else 0f

    companion object {
        /** Keeps the page's proportions at the given width; the height is rounded down. */
        fun fitToWidth(pageSize: IntSize, width: Float): FloatSize =
            FloatSize(width, floor(width * pageSize.pageHeight / pageSize.pageWidth))

        /** Keeps the page's proportions at the given height; the width is rounded down. */
        fun fitToHeight(pageSize: IntSize, height: Float): FloatSize =
            FloatSize(floor(height * pageSize.pageWidth / pageSize.pageHeight), height)

        /** The largest size with the page's proportions inside width x height. */
        fun fitToBoth(pageSize: IntSize, width: Float, height: Float): FloatSize {
            val size = fitToWidth(pageSize, width)
            return if (size.pageHeight > height) fitToHeight(pageSize, height) else size
        }
    }
}
