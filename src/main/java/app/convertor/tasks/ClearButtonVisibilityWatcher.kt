/*
 * Shows a clear button only while the watched text is non-empty. The mode picks how the button is
 * reached: directly as an ImageView, or through a rename-dialog binding.
 */
package app.convertor.tasks

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import dialogs.DialogRenameBinding

class ClearButtonVisibilityWatcher(
    private val target: Any,
    private val mode: Int
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // The cast must match the mode, or it throws ClassCastException. A null Editable becomes
        // the string "null", which is non-empty, so the button is shown.
        when (mode) {
            0 -> {
                val iv = target as ImageView
                iv.visibility = if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
            }
            else -> {
                val dlg = target as DialogRenameBinding
                dlg.btnClear.visibility = if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
            }
        }
    }
}
