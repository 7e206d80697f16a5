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
    val a = Handler(Looper.getMainLooper())

    /** Time between pages, in milliseconds. */
    @JvmField
    var e = 2000

    @JvmField
    var g: ViewPager2? = ViewPager2(context)

    @JvmField
    var h: RecyclerView.Adapter<*>? = null

    @JvmField
    var i: ((Int) -> Unit)? = null

    private var direction = 0

    init {
        addView(g, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        g?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                i?.invoke(position)
            }
        })
    }

    fun setSliderAdapter(adapter: RecyclerView.Adapter<*>) {
        h = adapter
        g?.adapter = adapter
        d()
    }

    /** 0 pages forward, 1 backward. */
    fun setAutoCycleDirection(direction: Int) {
        this.direction = direction
    }

    fun setScrollTimeInSec(seconds: Int) {
        e = seconds * 1000
    }

    fun setCurrentPageListener(listener: (Int) -> Unit) {
        i = listener
        listener(g?.currentItem ?: 0)
    }

    /** (Re)starts the automatic paging. */
    fun d() {
        a.removeCallbacks(this)
        a.postDelayed(this, e.toLong())
    }

    override fun run() {
        val pager = g ?: return
        val count = h?.itemCount ?: 0
        if (!isAttachedToWindow || count == 0) return
        pager.currentItem = if (direction == 1) (pager.currentItem - 1 + count) % count else (pager.currentItem + 1) % count
        a.postDelayed(this, e.toLong())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        d()
    }

    override fun onDetachedFromWindow() {
        a.removeCallbacks(this)
        super.onDetachedFromWindow()
    }
}
