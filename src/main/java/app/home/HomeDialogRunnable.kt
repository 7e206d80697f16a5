/*
 * Runs one of several dialog and list steps on the home screen, chosen by actionIndex, as a
 * Runnable so it can be posted to the UI thread. Two branches build non-cancelable dialogs with
 * transparent window backgrounds. They keep those dialogs on the activity, as permissionDialog and
 * progressDialog, so that branches 1 and 4 can later dismiss them. The other branches refresh the
 * PDF adapter, either redrawing it or replacing its data with a sorted copy of the view model's
 * device list.
 */
package app.home

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.ads.DialogDismissListener
import app.ads.LambdaDispatcher
import sorting.ItemComparator
import app.camera.listeners.DialogTextUpdater
import app.common.CallbackHolder
import app.common.ClearStateDismissListener
import app.common.dialogDismissCallback
import app.common.sharedConfig
import app.convertor.tasks.ConvertorCallback
import app.convertor.tasks.ReflectionLookup
import databinding.DialogTitleBinding
import app.logging.LogHelperHolder
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

class HomeDialogRunnable(val activity: HomeActivity, val actionIndex: Int) :
    Runnable {
    override fun run() {
        when (actionIndex) {
            0 -> {
                val message = activity.getString(R.string.processing_video_please_wait)
                val builder = AlertDialog.Builder(activity)
                val view = LayoutInflater.from(activity).inflate(R.layout.dialog_title, null, false)
                // viewId is reassigned before each lookup, so if one fails, the exception below
                // names the view that was missing.
                var viewId = R.id.progressBar
                val circularProgressBar = com.bumptech.glide.c_2.l(viewId, view) as ProgressBar?
                if (circularProgressBar != null) {
                    viewId = R.id.titleText
                    val textView = com.bumptech.glide.c_2.l(viewId, view) as TextView?
                    if (textView != null) {
                        // The cast assumes the top view of dialog_title is a FrameLayout; anything
                        // else throws ClassCastException.
                        val root = view as FrameLayout
                        val dialogBinding = DialogTitleBinding(root, circularProgressBar, textView)
                        builder.setView(root)
                        val dialog = builder.create()
                        textView.visibility = View.VISIBLE
                        textView.text = message ?: "Processing"
                        // Both shared globals are replaced with objects bound to this dialog, so
                        // entries left by any earlier dialog are overwritten.
                        sharedConfig = ConvertorCallback(5, dialog, dialogBinding)
                        dialogDismissCallback =
                            LambdaDispatcher(dialog, 16)
                        // Neither a back press nor an outside touch can close it, so it stays up
                        // until code dismisses it.
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                        val window = dialog.window
                        if (window != null) {
                            // A fully transparent color, so the window draws no background behind
                            // the layout.
                            window.setBackgroundDrawable(
                                ColorDrawable(Color.TRANSPARENT)
                            )
                        }
                        dialog.setOnDismissListener(
                            ClearStateDismissListener()
                        )
                        // Stored so that branch 1 can dismiss this dialog later.
                        activity.permissionDialog = dialog
                        return
                    }
                }
                // Mirrors view binding's error for a missing child view
                val name = view.resources.getResourceName(viewId)
                throw NullPointerException(
                    "Missing required view with ID: " + name
                )
            }

            1 -> {
                // Dismissal is skipped while the activity is finishing, destroyed or being
                // recreated for a configuration change, since the dialog's window may already be
                // detached and dismiss could throw. A null or hidden dialog is also left alone.
                if (activity.permissionDialog != null && activity.permissionDialog!!.isShowing && !activity.isFinishing() && !activity.isDestroyed() && !activity.isChangingConfigurations()) {
                    activity.permissionDialog!!.dismiss()
                }
            }

            2 -> {
                activity.mPdfAdapter.notifyDataSetChanged()
            }

            3 -> {
                // Sets the shared callback before the adapter data is replaced.
                CallbackHolder.callback =
                    ReflectionLookup(4)
                val mPdfAdapter = activity.mPdfAdapter
                val pdfDeviceList =
                    activity.viewModel.pdfDeviceList
                val comparator =
                    ItemComparator(5)
                // sortedWith returns a new sorted list, so pdfDeviceList in the view model keeps
                // its own order; an empty list just empties the adapter.
                mPdfAdapter.setData(pdfDeviceList.sortedWith(comparator))
            }

            4 -> {
                // Same guards as branch 1, applied to progressDialog instead.
                if (activity.progressDialog != null && activity.progressDialog!!.isShowing && !activity.isFinishing() && !activity.isDestroyed() && !activity.isChangingConfigurations()) {
                    activity.progressDialog!!.dismiss()
                }
            }

            else -> {
                // dismissLoading runs before progressDialog is reassigned below, while that field
                // still holds the previous dialog.
                activity.dismissLoading()
                val message = activity.getString(R.string.in_add_loading)
                val builder = AlertDialog.Builder(activity)
                val binding = DialogTitleBinding.inflate(
                    LayoutInflater.from(
                        activity
                    )
                )
                activity.dialogHelper = binding
                val root = binding.root
                builder.setView(root)
                val dialog = builder.create()
                // Reads back the binding just stored on the activity, so the text updater and the
                // message text share it with dialogHelper.
                val dialogBinding = activity.dialogHelper!!
                activity.bannerHelper =
                    DialogTextUpdater(
                        dialog,
                        dialogBinding,
                        2
                    )
                dialogBinding.messageText.text = message
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                val window = dialog.window
                if (window != null) {
                    window.setBackgroundDrawable(
                        ColorDrawable(Color.TRANSPARENT)
                    )
                }
                dialog.setOnDismissListener(
                    DialogDismissListener(
                        activity,
                        4
                    )
                )
                // Stored before the show attempt, so progressDialog points at this dialog whether
                // or not it ends up showing.
                activity.progressDialog = dialog
                // show runs only while the activity is alive and the dialog is not already up.
                // runCatching stops any exception show throws from escaping, and a failure is
                // logged instead.
                val result = runCatching {
                    if (!dialog.isShowing && !activity.isFinishing() && !activity.isChangingConfigurations() && !activity.isDestroyed()) {
                        dialog.show()
                    }
                }
                if (result.exceptionOrNull() != null) {
                    LogHelperHolder.instance.logError()
                }
            }
        }
    }
}
