// Stand-in for androidx.recyclerview.selection.SelectionTracker.SelectionPredicate.
package c1

abstract class SelectionPredicate {
    /** Whether the item at this adapter position may change selection state. */
    abstract fun a(position: Int): Boolean

    /** Whether the item with this key may change selection state. */
    abstract fun b(value: Any): Boolean
}
