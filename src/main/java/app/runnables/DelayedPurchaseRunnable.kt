package app.runnables

import app.convertor.tasks.ImageSelectionAdapter

/**
 * Applies a change of selection mode to the image grid: the check boxes show while selecting and
 * every tile is rebound to show or hide them.
 */
class DelayedPurchaseRunnable(private val selecting: Boolean, private val adapter: ImageSelectionAdapter) : Runnable {
    override fun run() {
        adapter.selectable = selecting
        adapter.notifyDataSetChanged()
    }
}
