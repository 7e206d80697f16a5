package listener

import android.view.MotionEvent

/** Told when the PDFView cannot open its document. */
interface OnErrorListener {
    fun onError(t: Throwable)
}

/** Told once the document is open, with its page count. */
interface OnLoadCompleteListener {
    fun loadComplete(nbPages: Int)
}

/** Told when another page (0-based) becomes the current one. */
interface OnPageChangeListener {
    fun onPageChanged(page: Int, pageCount: Int)
}

/** Told of a single tap; returning true keeps the view from toggling its scroll handle. */
interface OnTapListener {
    fun onTap(e: MotionEvent): Boolean
}

/** Told once the first pages of a newly opened document are shown. */
interface OnRenderListener {
    fun onInitiallyRendered(nbPages: Int)
}
