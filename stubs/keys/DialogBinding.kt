// Stand-in for androidx.recyclerview.selection.StableIdKeyProvider (R8 name keys.DialogBinding):
// maps selection keys (stable item ids) to adapter positions.
package keys

import androidx.recyclerview.widget.RecyclerView

class DialogBinding(private val recyclerView: RecyclerView) {
    fun positionOf(key: Any?): Int {
        val adapter = recyclerView.adapter ?: return RecyclerView.NO_POSITION
        val id = (key as? Number)?.toLong() ?: return RecyclerView.NO_POSITION
        return (0 until adapter.itemCount).firstOrNull { adapter.getItemId(it) == id } ?: RecyclerView.NO_POSITION
    }
}
