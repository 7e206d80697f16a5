package app.common

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.view.View
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/**
 * Shows a yes/no question and returns its dialog. Either button closes the dialog, then its
 * listener runs.
 */
fun showConfirmDialog(
    activity: Activity,
    cancelable: Boolean,
    title: String,
    message: String,
    negativeListener: View.OnClickListener,
    positiveListener: View.OnClickListener
): Dialog {
    val dialog = AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(cancelable)
        .setNegativeButton(R.string.cancel) { _, _ -> negativeListener.onClick(null) }
        .setPositiveButton(R.string.unlock_now) { _, _ -> positiveListener.onClick(null) }
        .create()
    dialog.show()
    return dialog
}

/**
 * The "no" of the HIGH-quality unlock question: the question closes and the compress dialog
 * behind it stays open for another choice. The int is the listener kind; this is the only kind.
 */
class DialogCancelListener(@Suppress("UNUSED_PARAMETER") activity: Activity, @Suppress("UNUSED_PARAMETER") kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The dialog button has already dismissed the question.
    }
}
