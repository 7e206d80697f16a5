/*
 * Backs a RecyclerView with a list of arbitrary items. Each holder is made by inflating a layout
 * and calling the holder class's View constructor through reflection. Binding hands the holder the
 * item, its position, the list size and the optional binder. Subclasses change these steps by
 * overriding the open getters and bindHolder.
 */
package app.ui

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.shared.TaggedWrapper
import binding.ItemBinder
import logging.LogHelperHolder

open class BaseHolderAdapter(
    private val layoutId: Int,
    private val holderClass: Class<*>,
    private val binder: ItemBinder?
) : RecyclerView.Adapter<BaseBindingViewHolder>() {
    var items = ArrayList<Any>()

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBindingViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
        return try {
            // The holder class needs a public constructor with a single View parameter and must be
            // a BaseBindingViewHolder. Otherwise the exception is caught and rethrown.
            val viewHolder = getHolderClass().getConstructor(View::class.java).newInstance(v) as BaseBindingViewHolder
            viewHolder
        } catch (e: Exception) {
            val logger = LogHelperHolder.logger
            e.toString()
            TaggedWrapper.logError(*arrayOf<Any>())
            throw e
        }
    }

    fun setData(dataList: List<Any>) {
        // The list is copied, so later changes to the caller's list do not appear until setData is
        // called again. Every row is then redrawn.
        items = ArrayList(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: BaseBindingViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    open fun getHolderClass(): Class<*> {
        return holderClass
    }

    open fun getLayoutId(): Int {
        return layoutId
    }

    open fun bindHolder(holder: BaseBindingViewHolder, position: Int) {
        holder.bindData(items[position], position, items.size, binder)
    }
}
