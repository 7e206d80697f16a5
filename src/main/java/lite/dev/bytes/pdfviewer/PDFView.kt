/*
 * Shows an opened PDF as a strip of pages in a custom view. load stores a PdfConfigurator and
 * opens its document once the view has a size, building a PageLayout at zoom 1 whose page starts
 * give every offset. One scroll offset, position, is kept in 0..maxPosition. jumpTo, drags, flings
 * and page snapping all change it, and each change recomputes currentPage, moves the scroll handle
 * and repaints. onDraw renders each visible page into a cached bitmap and frees the bitmaps of
 * pages that leave the view. recycle undoes an open; reload, detach and open errors all go through
 * it.
 */
package lite.dev.bytes.pdfviewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.OverScroller
import android.widget.RelativeLayout
import config.PdfConfigurator
import pdf.layout.PageLayout
import pdf.render.FloatSize
import pdf.render.IntSize
import pdf.render.PdfPageUtils
import pdfsource.OpenPdfDocument
import scroll.ScrollHandle
import kotlin.math.max

/** The fling state of a PDFView: the scroller that moves its pages and whether a fling runs. */
class AnimationManager(context: Context) {
    @JvmField var flinging = false
    @JvmField val scroller = OverScroller(context)

    /**
     * Only the scroller's y coordinate is flung, from start and bounded to 0..max, whichever axis
     * the pages use; computeScroll reads currY back as the new position.
     */
    fun fling(start: Int, velocity: Int, max: Int) {
        flinging = true
        scroller.fling(0, start, 0, velocity, 0, 0, 0, max)
    }

    /**
     * forceFinished halts the scroller where it is, and clearing flinging makes computeScroll
     * ignore it from the next frame.
     */
    fun stop() {
        flinging = false
        scroller.forceFinished(true)
    }
}

/**
 * Shows a PDF's pages one after another along the swipe axis, fitted by the configurator's
 * FitPolicy (through PageLayout) and drawn by PdfPageUtils. The viewer's actions use
 * animationManager (the fling state), configurator (the document's settings), currentPage (and
 * jumpTo(page)), startPage (the page the next load opens at) and nightMode.
 */
class PDFView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    @JvmField val animationManager = AnimationManager(context)
    lateinit var configurator: PdfConfigurator
    @JvmField var currentPage = 0
    @JvmField var startPage = 0
    @JvmField var nightMode = false

    var scrollHandle: ScrollHandle? = null
        private set

    private val pdfPageUtils = PdfPageUtils(context)
    private var document: OpenPdfDocument? = null
    private var pageLayout: PageLayout? = null
    /**
     * The configurator whose document was last opened. recycle sets it to null, so onSizeChanged
     * can tell a load still waiting for a size, or a failed one, from a plain resize.
     */
    private var opened: PdfConfigurator? = null
    /** How far the pages are scrolled along the swipe axis, in pixels. */
    private var position = 0f
    private val pagePaint = Paint()
    /**
     * Rendered bitmaps keyed by 0-based page, at each page's fitted size; onDraw fills and trims
     * the map, and a resize or recycle empties it.
     */
    private val pageBitmaps = HashMap<Int, Bitmap>()
    private val gestures = GestureDetector(context, Gestures())
    /** The page a touch started on: a snapping fling moves one page on from it. */
    private var downPage = 0

    val pageCount: Int
        get() = document?.renderer?.pageCount ?: 0

    private val vertical: Boolean
        get() = !configurator.swipeHorizontal

    private val viewLength: Int
        get() = if (vertical) height else width

    init {
        setWillNotDraw(false)
    }

    /** Opens the configurator's document, at once or when the view first gets its size. */
    fun load(config: PdfConfigurator) {
        // Only a first or different configurator instance resets startPage, so a start page set
        // before reloading the same one is kept.
        if (!this::configurator.isInitialized || config !== configurator) {
            startPage = config.defaultPage
        }
        configurator = config
        recycle()
        // With no size yet the open waits for onSizeChanged, because PageLayout needs the view's
        // size.
        if (width > 0 && height > 0) {
            openDocument(config)
        }
    }

    private fun openDocument(config: PdfConfigurator) {
        // This is set before the try and cleared again by recycle on failure, so the next size
        // change tries this configurator once more.
        opened = config
        try {
            val doc = config.documentSource.createDocument(context, pdfPageUtils)
            document = doc
            pdfPageUtils.openPage(doc)
            setNightMode(config.nightMode)
            pagePaint.isAntiAlias = config.enableAntialiasing
            pagePaint.isFilterBitmap = config.enableAntialiasing
            pageLayout = newLayout(config, doc)
            scrollHandle = config.scrollHandle?.also { it.setupLayout(this) }
        } catch (t: Throwable) {
            recycle()
            val onError = config.onErrorListener
            if (onError != null) onError.onError(t) else Log.e(TAG, "Cannot open the document", t)
            return
        }
        config.onLoadCompleteListener?.loadComplete(pageCount)
        // -1 matches no page, so the jump below always reports the start page to
        // onPageChangeListener, even page 0.
        currentPage = -1
        jumpTo(startPage)
        config.onRenderListener?.onInitiallyRendered(pageCount)
    }

    /** PageLayout's `horizontal` flag is true when pages follow each other downwards. */
    private fun newLayout(config: PdfConfigurator, doc: OpenPdfDocument): PageLayout {
        // spacing is in dp; for example, 10 at density 2.75 gives 27.5, truncated to 27 pixels.
        val spacing = (config.spacing * resources.displayMetrics.density).toInt()
        return PageLayout(pdfPageUtils, doc, config.fitPolicy, IntSize(width, height), vertical, spacing, false, false, 0f)
    }

    /** Closes the open document and drops its page bitmaps and scroll handle. */
    private fun recycle() {
        animationManager.stop()
        scrollHandle?.destroyLayout(this)
        scrollHandle = null
        pageBitmaps.values.forEach { it.recycle() }
        pageBitmaps.clear()
        document?.let {
            it.pdfDocument?.close()
            pdfPageUtils.closeDocument(it)
        }
        document = null
        pageLayout = null
        opened = null
        position = 0f
    }

    fun setNightMode(nightMode: Boolean) {
        this.nightMode = nightMode
        // The matrix maps each color channel c to 255 − c and keeps alpha, so (200, 100, 0)
        // becomes (55, 155, 255). Only the paint changes, so nothing repaints until redraw or
        // another invalidate.
        pagePaint.colorFilter = if (nightMode) ColorMatrixColorFilter(ColorMatrix(INVERT)) else null
    }

    /** Draws the pages again, e.g. after a night-mode change. */
    fun redraw() {
        invalidate()
    }

    /** Jumps to the 0-based page. */
    fun jumpTo(page: Int) {
        val layout = pageLayout ?: return
        if (pageCount == 0) return
        // Out-of-range pages are clamped: 7 in a 5-page document lands on page 4.
        val target = page.coerceIn(0, pageCount - 1)
        // Without this, a running fling would carry the view away from the target on the next
        // frame.
        animationManager.stop()
        // The start is clamped to maxPosition, so a short last page ends at the bottom of the view
        // instead of starting at its top.
        position = layout.getPageStart(1f, target).coerceIn(0f, maxPosition())
        setCurrentPage(target)
        scrollHandle?.setScroll(scrollFraction())
        invalidate()
    }

    private fun moveTo(target: Float) {
        val layout = pageLayout ?: return
        position = target.coerceIn(0f, maxPosition())
        // The page under the view's middle is current, except at the end. With a 300-pixel last
        // page in a 1000-pixel view, the middle stops 200 pixels before that page, so the end
        // counts as the last page. position > 0 keeps documents that fit entirely (maxPosition 0)
        // on findPageIndex.
        val page = if (position > 0f && position >= maxPosition()) pageCount - 1 else layout.findPageIndex(position + viewLength / 2f, 1f)
        setCurrentPage(page)
        scrollHandle?.setScroll(scrollFraction())
        invalidate()
    }

    private fun setCurrentPage(page: Int) {
        // The handle is told on every call; the listener only when the page changes.
        scrollHandle?.setPageNum(page)
        if (page == currentPage) return
        currentPage = page
        configurator.onPageChangeListener?.onPageChanged(page, pageCount)
    }

    private fun maxPosition(): Float {
        val layout = pageLayout ?: return 0f
        if (pageCount == 0) return 0f
        val last = pageCount - 1
        // This is the end of the last page minus the view length, never below 0. A last page
        // starting at 4000 and 900 long, in a 1200 view, gives 3700.
        return max(0f, layout.getPageStart(1f, last) + layout.getPageLength(1f, last) - viewLength)
    }

    /**
     * This is the handle position in 0..1: 1850 of 3700 gives 0.5, and everything fitting gives 0.
     */
    private fun scrollFraction(): Float = if (maxPosition() > 0f) position / maxPosition() else 0f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0 || !this::configurator.isInitialized) return
        // A configurator not yet opened is opened now, instead of being resized.
        if (opened !== configurator) {
            openDocument(configurator)
            return
        }
        val doc = document ?: return
        // Page sizes depend on the view size, so the bitmaps are dropped and the layout is
        // rebuilt. Jumping to currentPage keeps the page in view rather than the old pixel offset.
        pageBitmaps.values.forEach { it.recycle() }
        pageBitmaps.clear()
        pageLayout = newLayout(configurator, doc)
        jumpTo(currentPage)
    }

    override fun onDetachedFromWindow() {
        recycle()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(if (nightMode) Color.BLACK else Color.LTGRAY)
        val layout = pageLayout ?: return
        val doc = document ?: return
        val fit = layout.getFitSize()
        // This centres the fitted pages across the view: 1080 wide with 1000-wide pages leaves 40
        // on each side, and each page's margin is added below.
        val crossSpace = if (vertical) (width - fit.pageWidth) / 2f else (height - fit.pageHeight) / 2f
        for (page in 0 until pageCount) {
            val start = layout.getPageStart(1f, page) - position
            val size = layout.getPageSize(page)
            // A page wholly before or after the visible span loses its bitmap, so only on-screen
            // pages hold one.
            if (start + (if (vertical) size.pageHeight else size.pageWidth) <= 0f || start >= viewLength) {
                pageBitmaps.remove(page)?.recycle()
                continue
            }
            val across = crossSpace + layout.getPageMargin(1f, page)
            val bitmap = pageBitmap(doc, page, size) ?: continue
            if (vertical) {
                canvas.drawBitmap(bitmap, across, start, pagePaint)
            } else {
                canvas.drawBitmap(bitmap, start, across, pagePaint)
            }
        }
    }

    private fun pageBitmap(doc: OpenPdfDocument, page: Int, size: FloatSize): Bitmap? {
        val w = size.pageWidth.toInt()
        val h = size.pageHeight.toInt()
        // Sizes are truncated to whole pixels, and a page that truncates to 0 is skipped, because
        // createBitmap rejects empty sizes.
        if (w <= 0 || h <= 0) return null
        return pageBitmaps.getOrPut(page) {
            // A page is rendered once, onto a white-filled bitmap, and reused until it leaves the
            // view or the size changes.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
                it.eraseColor(Color.WHITE)
                pdfPageUtils.renderPageBitmap(doc, it, page, 0, 0, w, h)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (pageLayout == null) return super.onTouchEvent(event)
        // The detector runs first, so on a fling's ACTION_UP, onFling has already moved
        // currentPage before the snap below re-centres it.
        gestures.onTouchEvent(event)
        // With page snap a slow drag settles on the page it ends on.
        if (event.actionMasked == MotionEvent.ACTION_UP && configurator.pageSnap) {
            jumpTo(currentPage)
        }
        return true
    }

    override fun computeScroll() {
        super.computeScroll()
        // This runs while drawing. Each frame moves to currY and requests another until
        // computeScrollOffset reports the fling done; moveTo leaves flinging set.
        if (!animationManager.flinging) return
        if (animationManager.scroller.computeScrollOffset()) {
            moveTo(animationManager.scroller.currY.toFloat())
            postInvalidateOnAnimation()
        } else {
            animationManager.flinging = false
        }
    }

    private inner class Gestures : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // A touch catches a running fling and remembers the page a snapping fling moves from.
            animationManager.stop()
            downPage = currentPage
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // A distance is the previous point minus the new one, so a finger moving up or left
            // advances position.
            moveTo(position + if (vertical) distanceY else distanceX)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val velocity = if (vertical) velocityY else velocityX
            if (configurator.pageSnap) {
                // A negative velocity (finger toward the start) moves one page on from downPage,
                // and a positive one moves one page back; jumpTo clamps at both ends.
                jumpTo(if (velocity < 0) downPage + 1 else downPage - 1)
            } else {
                // The velocity is negated as in onScroll, and the fling stays within
                // 0..maxPosition.
                animationManager.fling(position.toInt(), -velocity.toInt(), maxPosition().toInt())
                postInvalidateOnAnimation()
            }
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // A tap the listener does not consume, because it returns false or no listener is set,
            // toggles the scroll handle.
            if (configurator.onTapListener?.onTap(e) != true) {
                scrollHandle?.let { if (it.shown()) it.hide() else it.show() }
            }
            return true
        }
    }

    companion object {
        private const val TAG = "PDFView"
        private val INVERT = floatArrayOf(
            -1f, 0f, 0f, 0f, 255f,
            0f, -1f, 0f, 0f, 255f,
            0f, 0f, -1f, 0f, 255f,
            0f, 0f, 0f, 1f, 0f
        )
    }
}
