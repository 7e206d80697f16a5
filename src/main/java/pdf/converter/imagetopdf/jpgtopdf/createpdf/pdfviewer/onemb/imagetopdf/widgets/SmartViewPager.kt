package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import pdf.ui.PdfPagerAdapter

/**
 * A ViewPager whose pages are the child views it is inflated with, in order; the titles come from
 * pageTitleCallBack when one is set.
 */
class SmartViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    var pageTitleCallBack: ((Int) -> CharSequence?)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        adapter = PdfPagerAdapter(childCount, this)
    }
}
