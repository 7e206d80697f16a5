package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import binding.ItemBinder

/**
 * A row of a BaseHolderAdapter: the adapter builds it through its (View) constructor and binds
 * each item with its position, the item count and the adapter's binder.
 */
open class BaseBindingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    open fun bindData(data: Any?, position: Int, itemCount: Int, callback: ItemBinder?) {}
}
