// Stand-in for androidx.recyclerview.selection.Selection: the selected keys in selection order.
package c1

class Selection {
    @JvmField
    val a = LinkedHashSet<Long>()

    val size: Int get() = a.size

    fun contains(key: Long): Boolean = a.contains(key)
}
