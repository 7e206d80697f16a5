// Stand-in for com.smarteist:autoimageslider's SliderView (not served): a served ViewPager2 that
// pages through its adapter's slides by itself every few seconds and reports the page shown.
package com.smarteist.autoimageslider

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class SliderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), Runnable {

    @JvmField
    val cycleHandler = Handler(Looper.getMainLooper())

    /** Time between pages, in milliseconds. */
    @JvmField
    var scrollTimeMillis = 2000

    @JvmField
    var pager: ViewPager2? = ViewPager2(context)

    @JvmField
    var adapter: RecyclerView.Adapter<*>? = null

    @JvmField
    var pageListener: ((Int) -> Unit)? = null

    private var direction = 0

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pageListener?.invoke(position)
            }
        })
    }

    fun setSliderAdapter(adapter: RecyclerView.Adapter<*>) {
        this.adapter = adapter
        pager?.adapter = adapter
        startAutoCycle()
    }

    /** 0 pages forward, 1 backward. */
    fun setAutoCycleDirection(direction: Int) {
        this.direction = direction
    }

    fun setScrollTimeInSec(seconds: Int) {
        scrollTimeMillis = seconds * 1000
    }

    fun setCurrentPageListener(listener: (Int) -> Unit) {
        pageListener = listener
        listener(pager?.currentItem ?: 0)
    }

    /** (Re)starts the automatic paging. */
    fun startAutoCycle() {
        cycleHandler.removeCallbacks(this)
        cycleHandler.postDelayed(this, scrollTimeMillis.toLong())
    }

    override fun run() {
        val pager = this.pager ?: return
        val count = adapter?.itemCount ?: 0
        if (!isAttachedToWindow || count == 0) return
        // Any direction other than 1 pages forward here, including the library's back-and-forth
        // value 2, and the index wraps. For example, with 3 slides page 2 goes to 0, and backward
        // page 0 goes to 2.
        pager.currentItem = if (direction == 1) (pager.currentItem - 1 + count) % count else (pager.currentItem + 1) % count
        cycleHandler.postDelayed(this, scrollTimeMillis.toLong())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoCycle()
    }

    override fun onDetachedFromWindow() {
        cycleHandler.removeCallbacks(this)
        super.onDetachedFromWindow()
    }
}
