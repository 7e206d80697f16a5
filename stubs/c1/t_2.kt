// Stand-in for androidx.recyclerview.selection.SelectionTracker.SelectionObserver (R8 name c1.t_2).
package c1

interface t_2<K> {
    /** One item's selection state changed. */
    fun a(value: Any?, isSelected: Boolean)

    /** The selection as a whole changed (after a batch of item changes). */
    fun b()
}
