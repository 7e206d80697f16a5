package app.listeners

import android.app.Dialog
import android.view.View
import android.widget.EditText

/** Small dialog clicks: kind 6 clears the given text field, any other kind dismisses the given dialog. */
class ViewActionListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            6 -> (target as EditText).text.clear()
            else -> (target as Dialog).dismiss()
        }
    }
}
