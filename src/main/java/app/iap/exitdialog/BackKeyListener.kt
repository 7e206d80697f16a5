package app.iap.exitdialog

import android.content.DialogInterface
import android.view.KeyEvent

/** Kind 0: Back on the discount dialog closes it as its close icon does. */
class BackKeyListener(private val fragment: IapExitDialogFragment, private val kind: Int) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (kind != 0 || keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event?.action == KeyEvent.ACTION_UP) fragment.closeDialog()
        return true
    }
}
