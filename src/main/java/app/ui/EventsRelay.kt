/*
 * Turns selection events into list redraws in one of two modes, chosen by the constructor. Mode 0
 * compares an ImageSelectionAdapter's selectionActive flag with tracker.e(). On a difference it
 * updates the flag, reports the new value to a ConvertorCallback and posts a redraw of item 0.
 * Mode 1 adds itself to value.b, maps each key to a position through a StableIdKeyProvider and
 * hands a redraw of that position to a TaskConsumer.
 */
package app.ui

import androidx.core.util.Preconditions
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import app.shared.TaggedWrapper
import c1.c_2
import c1.t_2
import app.convertor.tasks.ConvertorCallback
import app.convertor.tasks.ImageSelectionAdapter
import androidx.recyclerview.selection.StableIdKeyProvider
import logging.LogHelperHolder
import tasks.TaskConsumer

/**
 * Generic event relay between Selection mechanism and external event handlers.
 */
class EventsRelay : t_2<Any> {
    /**
     * Holds 0 or 1. It decides how the untyped source, callback and target fields are cast in a
     * and b.
     */
    private var kind: Int = -1
    private var source: RecyclerView.Adapter<*>? = null
    private var callback: Any? = null
    private var target: Any? = null

    constructor(value: ImageSelectionAdapter?, callback: ConvertorCallback?, target: RecyclerView?) {
        this.kind = 0
        this.source = value
        this.callback = callback
        this.target = target
    }

    constructor(value: c_2?, callback: StableIdKeyProvider?, source: RecyclerView.Adapter<*>?, target: TaskConsumer?) {
        this.kind = 1
        this.source = source
        this.callback = callback
        this.target = target
        // The relay is added before the checks below run. A null value throws
        // NullPointerException, and a null callback or source makes a check throw
        // IllegalArgumentException.
        value!!.b.add(this)
        Preconditions.checkArgument(callback != null)
        Preconditions.checkArgument(source != null)

    }

    override fun a(value: Any?, isSelected: Boolean) {
        if (kind == 0) {

            val key = (value as Number).toLong()
            val logger = LogHelperHolder.logger
            TaggedWrapper.logDebug(*arrayOf<Any>())
            val adapter = source as ImageSelectionAdapter
            val lastState = (this.source as ImageSelectionAdapter).selectionActive
            val tracker = (this.source as ImageSelectionAdapter).tracker
            // Work happens only when the state differs, so repeated events with the same state do
            // not call the callback or redraw again.
            if (lastState != tracker.e()) {
                val tracker2 = (this.source as ImageSelectionAdapter).tracker
                val hasSelection = tracker2.e()
                adapter.selectionActive = hasSelection
                (callback as ConvertorCallback).invoke(hasSelection)
                // The redraw is queued on the RecyclerView and does not run inside the current
                // selection event.
                val task1 = Runnable {
                    adapter.notifyItemChanged(0)
                }
                (this.target as RecyclerView).post(task1)
            }
            return
        }

        // In kind 1 the position comes from StableIdKeyProvider. A negative position means the
        // item is unknown, and it is logged and skipped.
        val key = (this.callback as StableIdKeyProvider).getPosition(value)

        if (key < 0) {
            Log.w("EventsRelays", "Item change notification received for unknown item: $value")
            return
        }

        // The redraw is handed to the TaskConsumer, so that consumer decides when it runs.
        val task: Runnable = Runnable { source?.notifyItemChanged(key) }
        (this.target as TaskConsumer).accept(task)
    }

    /**
     * In mode 0 this reads tracker.e() and logs. In mode 1 it does nothing.
     */
    override fun b() {
        if (this.kind == 0) {
            val logger = LogHelperHolder.logger
            val tracker = (this.source as ImageSelectionAdapter).tracker
            tracker.e()
            TaggedWrapper.logDebug(*arrayOf<Any>())
            return
        }
        return
    }
}
