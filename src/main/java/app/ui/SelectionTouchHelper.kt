/*
 * Maps touch events on a RecyclerView to the item under the pointer. getItemDetailsAt finds the
 * child view at the event's coordinates and returns its holder's details when the holder is a
 * SelectableItemHolder. hasItemAt and selectAt build on that lookup.
 */
package app.ui

import android.graphics.Rect
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import c1.i

class SelectionTouchHelper(
    private val recyclerView: RecyclerView
) {

    fun getItemDetailsAt(e: MotionEvent): i? {
        val pointerOverItemView = recyclerView.findChildViewUnder(e.x, e.y)
        if (pointerOverItemView != null) {
            val pointerOverItemViewHolder = recyclerView.getChildViewHolder(pointerOverItemView)
            if (pointerOverItemViewHolder is SelectableItemHolder) {
                return pointerOverItemViewHolder.getItemDetails()
            }
        }
        return null
    }

    fun getVisibleHeight(): Int {
        val rect = Rect()
        recyclerView.getGlobalVisibleRect(rect)
        // Returns the height of the part of the list that is visible on screen.
        return rect.height()
    }

    fun hasItemAt(e: MotionEvent): Boolean {
        var position = RecyclerView.NO_POSITION
        val id = getItemDetailsAt(e)
        if (id != null) {
            // The details are cast to HolderItemDetails. A holder that has no adapter position
            // gives NO_POSITION and counts as no item.
            position = (id as HolderItemDetails).holder.getAdapterPosition()
        }
        return position != RecyclerView.NO_POSITION
    }

    fun selectAt(e: MotionEvent) : Boolean {
        if (!hasItemAt(e)) {
            return false
        }
        // The lookup is repeated after the position check. a() is called only when both lookups
        // find an item.
        val id = getItemDetailsAt(e)
        if (id != null) {
            id.a()
            return true
        }
        return false
    }
}
