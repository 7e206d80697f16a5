package app.ui

import androidx.recyclerview.widget.RecyclerView
import c1.i

/** The selection details of one holder: its position, keyed by the stable item id. */
class HolderItemDetails(val holder: RecyclerView.ViewHolder) : i() {
    override fun a(): Int = holder.getAdapterPosition()

    override fun b(): Long? = holder.itemId.takeIf { it != RecyclerView.NO_ID }
}
