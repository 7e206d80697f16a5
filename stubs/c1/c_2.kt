// Stand-in for androidx.recyclerview.selection.DefaultSelectionTracker (R8 name c1.c_2), which no
// registry here serves: keeps the selected keys, asks the predicate before each change and tells
// the observers in b about every change.
package c1

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.selection.StableIdKeyProvider

class c_2(
    selectionId: String,
    private val keyProvider: StableIdKeyProvider,
    @JvmField val d: SelectionPredicate
) {
    @JvmField
    val a = Selection()

    @JvmField
    val b: MutableList<t_2<Any>> = ArrayList()

    /** Drops selected keys whose items are gone once the adapter's data changes. */
    @JvmField
    val f = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            val gone = a.a.filter { keyProvider.getPosition(it) < 0 }
            if (gone.isNotEmpty()) {
                gone.forEach { a.a.remove(it); g(it, false) }
                h()
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
    }

    val selection: Selection get() = a

    /** Whether any item is selected. */
    fun a(): Boolean = a.size > 0

    /** Whether any item is selected. */
    fun e(): Boolean = a()

    /** Tells the observers that the item with this key changed state. */
    fun g(key: Long, selected: Boolean) {
        b.toList().forEach { it.a(key, selected) }
    }

    /** Tells the observers that the selection changed. */
    fun h() {
        b.toList().forEach { it.b() }
    }

    fun isSelected(key: Long): Boolean = a.contains(key)

    fun select(key: Long): Boolean {
        if (a.contains(key) || !d.b(key)) return false
        a.a.add(key)
        g(key, true)
        h()
        return true
    }

    fun deselect(key: Long): Boolean {
        if (!a.contains(key) || !d.b(key)) return false
        a.a.remove(key)
        g(key, false)
        h()
        return true
    }

    /** Clears the selection; true when something was selected. */
    fun clearSelection(): Boolean {
        if (!a()) return false
        val keys = a.a.toList()
        a.a.clear()
        keys.forEach { g(it, false) }
        h()
        return true
    }
}
