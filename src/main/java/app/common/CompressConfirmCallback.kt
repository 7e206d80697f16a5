/*
 * Serves as the callback that UnlockFeatureClickListener passes with the rewarded interstitial.
 * When invoked, it closes the unlock prompt if one was stored and then the compress dialog. It
 * then starts compression with the level held in the shared ref and the name typed in the dialog.
 */
package app.common

import android.app.AlertDialog
import android.app.Dialog
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.convertor.tasks.CompressDialogViews
import app.ui.viewer.ItemBinder
import kotlin.jvm.internal.Ref

class CompressConfirmCallback(
    private val unlockDialogRef:             Ref.ObjectRef<Dialog?>,
    private val dialog:                     AlertDialog,
    private val dialogViews:                   CompressDialogViews,
    private val dialogHelper:                     ItemBinder,
    private val selectedLevel:                    Ref.ObjectRef<CompressionLevel?>)
    : () -> Unit {
    override fun invoke() {
        // Uses ?. because the ref holds null until showConfirmDialog's result has been assigned.
        unlockDialogRef.element?.dismiss()
        dialog.dismiss()
        showCompressDialog(
            dialogViews.root as ConstraintLayout,
            dialogHelper,
            dialog,
            selectedLevel.element,
            (dialogViews.fileNameInput as EditText).text.toString()
        )
    }
}
