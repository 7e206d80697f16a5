package app.home

import android.app.AlertDialog
import android.view.View
import app.common.validatePageNumberInput
import databinding.GoPageDialogBinding
import app.viewer.actions.ViewerCallback

/**
 * Click listener for a dialog action. (Mode 0, a device file item's tap from another version of
 * the list, stands out of the build in ActionClickListenerDeviceItem.kt.)
 */
class ActionClickListener(
    val arg: Int,
    val mode: Int,
    val source: Any?,
    val handler: Any?,
    val target: Any?,
) : View.OnClickListener {

    /**
     * mode fixes which types source, handler and target must hold, and a mismatch throws
     * ClassCastException.
     */
    override fun onClick(v: View) {
        when (mode) {
            else -> {
                // Other modes expect target as AlertDialog, source as GoPageDialogBinding and handler
                // as ViewerCallback, and pass arg to validation.
                val dialog = target as AlertDialog
                val activity = source as GoPageDialogBinding
                val callback = handler as ViewerCallback
                validatePageNumberInput(activity, arg, callback, dialog)
            }
        }
    }
}
