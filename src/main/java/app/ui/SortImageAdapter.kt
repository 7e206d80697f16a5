/*
 * Adapter for the sorting screen. It keeps the base adapter's reflective holder creation with the
 * item_image layout and SortImageHolder. Each item is bound through ListenerViewHolder, with the
 * SortingActivity passed where the base adapter would pass a binder.
 */
package app.ui

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.sort.SortImageHolder
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.sort.SortingActivity

class SortImageAdapter constructor(activity: SortingActivity) : BaseHolderAdapter(
    R.layout.item_image, SortImageHolder::class.java, null) {
    private var layoutId: Int = R.layout.item_image
    private var holderClass: Class<*> = SortImageHolder::class.java
    private var activity = activity

    override fun getHolderClass(): Class<*> {
        return holderClass
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Every holder here must be a ListenerViewHolder, or the cast throws ClassCastException.
     */
    override fun bindHolder(holder: BaseBindingViewHolder, position: Int) {
        (holder as ListenerViewHolder).bindData(items[position], position, items.size, activity)
    }


    /**
     * This skips bindHolder but binds each item the same way.
     */
    override fun onBindViewHolder(holder: BaseBindingViewHolder, position: Int) {
        (holder as ListenerViewHolder).bindData(items[position], position, items.size, activity)
    }
}
