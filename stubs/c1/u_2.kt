// Stand-in for recyclerview-selection's touch input handling (R8 name c1.u_2): a long press
// selects the item under the finger; while a selection exists a tap toggles the tapped item
// instead of clicking it.
package c1

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class u_2(
    private val tracker: c_2,
    private val lookup: (MotionEvent) -> i?,
    context: Context
) : RecyclerView.SimpleOnItemTouchListener() {

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            keyAt(e)?.let { tracker.select(it) }
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (!tracker.e()) return false
            val key = keyAt(e) ?: return false
            if (tracker.isSelected(key)) tracker.deselect(key) else tracker.select(key)
            return true
        }
    })

    private fun keyAt(e: MotionEvent): Long? =
        lookup(e)?.takeIf { it.a() != RecyclerView.NO_POSITION }?.b()

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val selecting = tracker.e()
        return detector.onTouchEvent(e) && selecting && e.actionMasked == MotionEvent.ACTION_UP
    }
}
