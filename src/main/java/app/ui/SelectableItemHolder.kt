package app.ui

import android.view.View
import binding.ItemBinder

/**
 * A grid cell that can be selected: it keeps its item in mObject, binds with the selection state
 * and answers the selection tracker's lookups through getItemDetails.
 */
abstract class SelectableItemHolder(itemView: View) : BaseBindingViewHolder(itemView) {
    var mObject: Any? = null

    override fun bindData(data: Any?, position: Int, itemCount: Int, callback: ItemBinder?) {
        mObject = data
    }

    open fun bindData(data: Any?, position: Int, count: Int, showSelection: Boolean, isSelected: Boolean) {
        bindData(data, position, count, null)
    }

    /** Rebinds only the selection views. */
    open fun onPayLoad(payloads: List<Any>, showSelection: Boolean, select: Boolean) {}

    fun getItemDetails(): c1.i = HolderItemDetails(this)
}
