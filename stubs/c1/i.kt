// Stand-in for androidx.recyclerview.selection.ItemDetailsLookup.ItemDetails (R8 name c1.i),
// which no registry here serves: the position and selection key of the item under a touch.
package c1

abstract class i {
    /** Adapter position of the item, or RecyclerView.NO_POSITION. */
    abstract fun a(): Int

    /** Selection key of the item (this app keys items by position). */
    abstract fun b(): Long?
}
