package app.ui

import android.view.View
import dragging.DragStarter

/** A grid cell bound with a listener (a DragStarter) instead of an ItemBinder. */
open class ListenerViewHolder(view: View) : BaseBindingViewHolder(view) {
    open fun bindData(data: Any, listPosition: Int, dataType: Int, callback: DragStarter?) {
        bindData(data, listPosition, dataType, null as binding.ItemBinder?)
    }
}

// SortImageHolder's name for the same base.
typealias ImageHolder = ListenerViewHolder
