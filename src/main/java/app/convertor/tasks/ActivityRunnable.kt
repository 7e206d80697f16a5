/*
 * Runs one of three jobs on a PDFConvertorActivity, chosen by the action code given at
 * construction. Code 0 dismisses and clears the activity's current dialog. Code 1 builds and shows
 * a non-cancellable progress dialog and stores its binding, updater and dialog back on the
 * activity. Any other code logs where the images came from and passes their URIs to the view
 * model. Codes 0 and 1 share the activity's dialog field, so the dialog that code 1 stores is the
 * one that code 0 later dismisses.
 */
package app.convertor.tasks

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import app.ads.DialogDismissListener
import app.ads.DialogShowListener
import app.common.logEvent
import app.camera.listeners.DialogTextUpdater
import databinding.DialogTitleBinding
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity
import java.util.ArrayList

/**
 * The class keeps no state besides its two constructor values, so an instance runs the same branch
 * each time run() is called.
 */
class ActivityRunnable(private val activity: PDFConvertorActivity, private val action: Int) : Runnable {

    override fun run() {

        when (action) {
            0->  {
                    activity.dialog?.let {
                        // The dialog is dismissed only while it is showing and the activity is not
                        // finishing, destroyed or being recreated; otherwise nothing happens and
                        // the field keeps its reference.
                        if (it.isShowing && !activity.isFinishing && !activity.isDestroyed && !activity.isChangingConfigurations)
                            try {
                                it.dismiss()
                                activity.dialog = null

                            } catch (e: Exception) {
                                // An exception from dismiss() is only traced, and the field then
                                // still holds the dialog.
                                logging.ConvertorTrace.dismissFailed()
                            }
                    }

                }
            1->  {
                    activity.queryAndLoadInterstitial()
                    val msg = activity.getString(R.string.msg_creating_pdf)
                    // The inflated binding is stored on the activity before create(), because the
                    // block below reads it back through activity.titleBinding.
                    val builder = AlertDialog.Builder(activity)
                        .setView(
                            DialogTitleBinding.inflate(LayoutInflater.from(activity))
                                .also { activity.titleBinding = it }
                                .root)
                    builder.create().also { alrtDialog->
                        val binding = activity.titleBinding!!
                        // The dialog and its binding are handed to a DialogTextUpdater, which is
                        // kept on the activity as pendingFile.
                        activity.pendingFile = DialogTextUpdater(alrtDialog, binding, 1)
                        binding.title.text = msg
                        alrtDialog.setCancelable(false)
                        alrtDialog.setCanceledOnTouchOutside(false)
                        // A transparent window background leaves only the inflated layout visible.
                        alrtDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        alrtDialog.setOnShowListener(DialogShowListener(activity, 1))
                        alrtDialog.setOnDismissListener(DialogDismissListener(activity, 2))

                        // The dialog is stored before show() is attempted, so code 0 can find it
                        // even if showing is skipped or fails.
                        activity.dialog = alrtDialog
                        kotlin.runCatching {
                            // Showing is skipped while the activity is going away, and any
                            // exception from show() is traced instead of thrown.
                            if (!alrtDialog.isShowing && !activity.isFinishing && !activity.isChangingConfigurations && !activity.isDestroyed)
                                activity.dialog?.show()
                        }.onFailure { logging.ConvertorTrace.taskFailed() }
                    }
                }
            else -> {
                    // A non-empty openedImageUris is logged as "open with image", and an empty one
                    // as "within app".
                    val openedUris: ArrayList<String> = activity.openedImageUris
                    activity.logEvent(
                        "create_screen",
                        if (openedUris.isNotEmpty()) "open with image" else "within app"
                    )
                    val imgList: ArrayList<String>? = activity.addSubFileList
                    // addSubFileList wins whenever it is non-null, even if empty. For example,
                    // addSubFileList = [] and openedUris = [a, b] give an empty array, and only a
                    // null list falls back to openedUris.
                    val imgUrisArray: Array<String> = imgList?.toTypedArray() ?: openedUris.toTypedArray()
                    activity.viewModel.addUri(*imgUrisArray)
                }
        }

    }
}
