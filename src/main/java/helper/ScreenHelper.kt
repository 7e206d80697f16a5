package helper

import android.app.Activity
import android.view.View
import android.widget.PopupMenu

/** The viewer screen's title, and its options menu opened as a pop-up. */
object ScreenHelper {
    @JvmField
    var currentTitle: String? = null

    /**
     * Shows the menu resource as a pop-up at anchor (the screen's content when null); a chosen
     * item goes to the activity's onOptionsItemSelected.
     */
    @JvmStatic
    fun open(activity: Activity, menuRes: Int, anchor: View?, gravity: Int) {
        val popup = PopupMenu(activity, anchor ?: activity.findViewById(android.R.id.content), gravity)
        popup.menuInflater.inflate(menuRes, popup.menu)
        popup.setOnMenuItemClickListener { activity.onOptionsItemSelected(it) }
        popup.show()
    }
}
