package app.ads

import android.app.Dialog

/** A stored action: for a dialog target (kind 16, the shared dialog-dismiss callback) it dismisses the dialog. */
class LambdaDispatcher(val target: Any?, val kind: Int) : () -> Unit {
    override fun invoke() {
        (target as? Dialog)?.dismiss()
    }
}
