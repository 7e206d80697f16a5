// Stand-in for androidx.recyclerview.selection.StableIdKeyProvider, which no registry here serves:
// maps selection keys (stable item ids) to adapter positions.
package androidx.recyclerview.selection

import androidx.recyclerview.widget.RecyclerView

class StableIdKeyProvider(private val recyclerView: RecyclerView) {
    fun getPosition(key: Any?): Int {
        val adapter = recyclerView.adapter ?: return RecyclerView.NO_POSITION
        val id = (key as? Number)?.toLong() ?: return RecyclerView.NO_POSITION
        return (0 until adapter.itemCount).firstOrNull { adapter.getItemId(it) == id } ?: RecyclerView.NO_POSITION
    }
}
