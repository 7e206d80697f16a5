/*
 * Backs a RecyclerView of selectable image items plus a trailing "add_image" entry, building
 * ImageItemHolder views and keeping selection state in tracker. Item ids equal positions, so the
 * keys checked in tracker.a are positions. Binding, payload updates, getSelectedItems and
 * selectAll all read or write those keys by position. config.first is the layout for image items
 * and config.second the layout for the add entry. tracker is lateinit and must be assigned before
 * any bind or selection call.
 */
package app.convertor.tasks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseBindingViewHolder
import app.ui.BaseHolderAdapter
import app.ui.SelectableItemHolder
import c1.c_2
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ImageItemHolder
import java.util.ArrayList
import java.util.LinkedHashSet

class ImageSelectionAdapter(
    private val config: Pair<Int, Int>
) : BaseHolderAdapter(config.first, ImageItemHolder::class.java, null) {

    /**
     * Same value as config.first; onCreateViewHolder uses it for every view type except the add
     * entry.
     */
    private val layoutId: Int = config.first

    init {
        // Stable ids come from getItemId, which returns the position itself.
        setHasStableIds(true)
    }

    private val holderClass = ImageItemHolder::class.java

    /**
     * Always true, so setImages appends the add entry whenever it receives an ArrayList.
     */
    private val addButtonEnabled = true

    lateinit var tracker: c_2
    /**
     * Passed unchanged to every holder in bindItem.
     */
    var selectable: Boolean = false
    private val selectionObserver = app.ui.EventsRelay(this, null, null)

    // Cached tracker.e(), so EventsRelay reports only changes of selection mode.
    var selectionActive = false
    val isSelectionMode: Boolean get() = tracker.e()

    val selectionPredicate = ImageItemTouchCallback(this)

    fun clearSelection(): Boolean = tracker.clearSelection()


    override fun bindHolder(holder: BaseBindingViewHolder, position: Int) {
        bindItem(holder as SelectableItemHolder, position)
    }

    /**
     * The "add_image" marker is appended only when the given list is an ArrayList; other List
     * types get none. Nulls are dropped after copying, so an ArrayList [a, null, b] becomes [a, b,
     * "add_image"].
     */
    fun setImages(dataList: List<Any?>) {
        val newDataList = ArrayList(dataList)
        if (dataList is ArrayList<Any?> && addButtonEnabled) {
            newDataList.add("add_image")
        }
        super.setData(newDataList.filterNotNull())
    }


    fun hasSelection(): Boolean {
        return tracker.a()
    }

    /**
     * Each selected key is read as a position into items. Keys outside the list, or keys whose
     * item is null, are dropped, so keys {0, 5} over three items give only (0, item0).
     */
    fun getSelectedItems(): ArrayList<Pair<Int, Any?>?> {
        return ArrayList(
            (tracker.a.a as LinkedHashSet<Long>).map { key ->
                kotlin.runCatching {
                    Pair(
                        key.toInt(),
                        items[key.toInt()]
                    )
                }.getOrNull()
            }.filter { it?.second != null }
        )
    }

    /**
     * Because ids are positions, after an insert or removal the same id can point to a different
     * image.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder, position: Int) {
        bindItem(holder as SelectableItemHolder, position)
    }

    /**
     * A bind without payloads goes to the full bind. Otherwise the holder receives only the
     * payloads, the result of tracker.e() and whether this position's key is in the set.
     */
    override fun onBindViewHolder(holder: BaseBindingViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads) else tracker.let {
            (holder as SelectableItemHolder).onPayLoad(
                payloads,
                it.e(),
                it.a.contains(position.toLong())
            )
        }
    }


    override fun getItemViewType(position: Int): Int {
        // Only the position of the first "add_image" entry gets DISABLED_ITEM. When there is none,
        // indexOf returns -1 and every item is ENABLED_ITEM.
        return if (position != items.indexOf("add_image")) ENABLED_ITEM else DISABLED_ITEM
    }

    fun bindItem(holder: SelectableItemHolder, position: Int) {
        holder.bindData(
            items[position],
            position,
            items.size,
            selectable,
            tracker.a.contains(position.toLong())
        )
    }


    /**
     * The holder is built reflectively through ImageItemHolder's View constructor; a failure is
     * traced and then ends in a NullPointerException from the !! below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            if (viewType == ENABLED_ITEM) layoutId else config.second, parent, false
        )
        val holder = try {
            holderClass.getConstructor(View::class.java)
                .newInstance(view) as SelectableItemHolder
        } catch (e: Exception) {
            logging.ConvertorTrace.taskFailed()
            null
        }
        return holder!!
    }


    fun selectAll() {
        // The keys cover every position, including the add entry if it is present.
        val keys = items.indices.map { it.toLong() }
        // Selects every key the tracker's predicate allows, then notifies once
        for (key in keys) {
            // A key already in the set makes add() return false, so tracker.g is called only for
            // newly selected positions.
            if (tracker.d.b(key) && tracker.a.a.add(key)) {
                tracker.g(key, true)
            }
        }
        tracker.h()
    }

    companion object {
        /**
         * These are view type codes; DISABLED_ITEM marks the add entry and selects config.second's
         * layout.
         */
        private val ENABLED_ITEM: Int = 1
        private val DISABLED_ITEM: Int = 2
    }
}
