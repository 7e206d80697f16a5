/*
 * Pager adapter whose pages are child views that already sit inside the pager. instantiateItem
 * hands back the child at the position and destroyItem leaves it in place, so no view is created
 * or removed. The count is fixed at construction, and titles come from the pager's
 * pageTitleCallBack when one is set.
 */
package pdf.ui

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.widgets.SmartViewPager

class PdfPagerAdapter(private val pageCount: Int, val pager: SmartViewPager) : PagerAdapter() {

    override fun getCount(): Int {
        return pageCount
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val pageTitleCallBack = pager.pageTitleCallBack
        return if (pageTitleCallBack != null) pageTitleCallBack.invoke(position) else super.getPageTitle(position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // getChildAt returns null for a position past the last child, so the pager must hold at
        // least pageCount children.
        return container.getChildAt(position)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The page stays a child of the pager, ready for instantiateItem to return it again.
    }
}
