package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/**
 * The tabs over a FilesPager: one tab per page, titled by the pager, that follows and selects
 * its pages.
 */
class FilesTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs) {
    private var pager: ViewPager? = null

    fun setViewPager(viewPager: ViewPager) {
        pager = viewPager
        setupWithViewPager(viewPager)
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        pager?.addOnPageChangeListener(listener)
    }
}
