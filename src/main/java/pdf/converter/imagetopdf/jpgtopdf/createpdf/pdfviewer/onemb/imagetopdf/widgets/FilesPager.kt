package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A pager whose pages are the views laid out inside it, in order, with titles from a callback.
 * Swiping between them can be turned off.
 */
class FilesPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private val pages = ArrayList<View>()
    private var titles: ((Int) -> CharSequence)? = null
    private var userIntercept = true

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The pages stay the children they were inflated as; the adapter only names them.
        for (index in 0 until childCount) pages.add(getChildAt(index))
        adapter = object : PagerAdapter() {
            override fun getCount() = pages.size

            override fun isViewFromObject(view: View, page: Any) = view === page

            override fun instantiateItem(container: ViewGroup, position: Int): Any = pages[position]

            override fun destroyItem(container: ViewGroup, position: Int, page: Any) {}

            override fun getPageTitle(position: Int): CharSequence? = titles?.invoke(position)
        }
        offscreenPageLimit = pages.size.coerceAtLeast(1)
    }

    fun setPageTitleCallBack(callback: (Int) -> CharSequence) {
        titles = callback
        adapter?.notifyDataSetChanged()
    }

    // false: the pages change only when the code asks.
    fun isUserIntercept(enabled: Boolean) {
        userIntercept = enabled
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = userIntercept && super.onInterceptTouchEvent(event)

    override fun onTouchEvent(event: MotionEvent): Boolean = userIntercept && super.onTouchEvent(event)
}
