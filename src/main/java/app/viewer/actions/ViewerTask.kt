/*
 * Runnable that performs one viewer UI step chosen by `action` and is posted to the UI thread by
 * other viewer classes. Steps include dismissing the open, save and go-to-page dialogs, toggling
 * persisted night mode, and switching between vertical and horizontal paging. Building the
 * go-to-page dialog is another step. Actions that change dialogs read and clear the matching field
 * on the activity, so the activity holds at most one reference per dialog kind.
 */
package app.viewer.actions

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import databinding.GoPageDialogBinding
import helper.ScreenHelper
import app.home.ActionClickListener
import lite.dev.bytes.pdfviewer.PDFView
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity
import fit.FitPolicy
import scroll.HorizontalScrollHandle
import scroll.VerticalScrollHandle
import utils.DialogActionListener
import utils.PageDialogCancelListener
import utils.PageEditorActionListener
import utils.showKeyboard

class ViewerTask(private val activity: MyPDFViewActivity, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                try {
                    // Dismissal errors are swallowed, and `finally` still clears the reference so
                    // a later step never reuses a stale dialog.
                    if (activity.openDialog != null && activity.openDialog?.isShowing == true) {
                        activity.openDialog?.dismiss()
                    }
                } catch (e: Exception) {
                } finally {
                    activity.openDialog = null
                }
            }

            1 -> {
                // Opens ScreenHelper with the current menu variant and 2.
                ScreenHelper.open(activity, activity.menuVariant.value, null, 2)
            }
            2 -> {
                // Dismissing through `?.` makes this a no-op when no save dialog is held.
                activity.saveDialog?.dismiss()
                activity.saveDialog = null
            }
            3 -> {
                // INVISIBLE hides the helper but keeps its layout space.
                if (activity.isReadingMode) {
                    activity.viewerHelper?.visibility = View.INVISIBLE
                } else {
                    activity.viewerHelper?.show()
                }
            }
            4 -> {
                activity.goToPageDialog?.dismiss()
                activity.goToPageDialog = null
            }
            5 -> {
                // Toggle night mode and persist the new value
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
                val key = activity.getString(R.string.pdf_night_mode)
                // The stored value defaults to false, so the first toggle turns night mode on.
                val nightMode = !sharedPreferences.getBoolean(key, false)
                (activity.binding.pdfView as PDFView).setNightMode(nightMode)
                (activity.binding.pdfView as PDFView).redraw()
                // The new value is saved only after the view is redrawn, and `onNightModeChanged`
                // runs last.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean(activity.getString(R.string.pdf_night_mode), nightMode).apply()
                activity.onNightModeChanged()
            }
            6 -> {
                // This string is posted as a progress step before the view is rebuilt.
                val s = activity.getString(2131886344)
                activity.runOnUiThread(runnables.MainThreadStep(activity, s, 9))
                val pdfView = activity.binding.pdfView as PDFView
                val animationManager = pdfView.animationManager
                // Stops any fling and scroller animation so it does not keep moving the old layout
                // during reconfiguration.
                animationManager.flinging = false
                animationManager.scroller.forceFinished(true)
                // Setting `startPage` to `currentPage` makes the reload reopen at the page being
                // viewed.
                val config = pdfView.configurator
                if (config != null) {
                    // Switch between vertical and horizontal page swiping and reload
                    pdfView.startPage = pdfView.currentPage
                    val wasHorizontal = config.swipeHorizontal
                    config.swipeHorizontal = !wasHorizontal
                    // Switching to horizontal fits page height with snapping, and switching back
                    // to vertical fits width without snapping.
                    if (!wasHorizontal) {
                        config.scrollHandle = HorizontalScrollHandle(pdfView.context)
                        pdfView.configurator.fitPolicy = FitPolicy.HEIGHT
                        pdfView.configurator.pageSnap = true
                    } else {
                        config.scrollHandle = VerticalScrollHandle(pdfView.context)
                        pdfView.configurator.fitPolicy = FitPolicy.WIDTH
                        pdfView.configurator.pageSnap = false
                    }
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(pdfView.context)
                    val key = pdfView.context.resources.getString(R.string.pdf_night_mode)
                    // Night mode is read again before `load()` rebuilds the view. It falls back to
                    // `pdfView.nightMode` when the key is absent.
                    pdfView.configurator.nightMode = sharedPreferences.getBoolean(key, pdfView.nightMode)
                    // `load()` rebuilds the view from the updated configurator.
                    pdfView.configurator.load()
                }
            }
            7 -> {
                // `runOnUiThread` runs action 8 at once when already on the UI thread and posts it
                // otherwise.
                activity.runOnUiThread(ViewerTask(activity, 8))
            }

            8 -> {
                // Build and show the go-to-page dialog
                val pagecount = (activity.binding.pdfView as PDFView).pageCount
                val actionCallBack = ViewerCallback(activity, 3)
                val view = LayoutInflater.from(activity).inflate(R.layout.dialog_go_to_page, null, false)
                // `missingId` is advanced before each lookup, so the exception names the ID set
                // when the chain stopped. For example, a null after it becomes `btn_go_page_ok`
                // reports that name.
                var missingId = R.id.btn_go_page_cancel
                val closeButton: TextView? = com.bumptech.glide.c_2.l(2131296430, view)
                if (closeButton != null) {
                    missingId = R.id.btn_go_page_ok
                    val confirmButton: TextView? = com.bumptech.glide.c_2.l(2131296453, view)
                    if (confirmButton != null) {
                        missingId = R.id.et_page_number
                        val pageInput: EditText? = com.bumptech.glide.c_2.l(2131296612, view)
                        if (pageInput != null) {
                            missingId = R.id.tv_page_range
                            // This view must exist but is not kept in the binding.
                            if (com.bumptech.glide.c_2.l<TextView>(2131297451, view) != null) {
                                missingId = R.id.tv_go_page_title
                                val titleView: TextView? = com.bumptech.glide.c_2.l(2131297480, view)
                                if (titleView != null) {
                                    // The cast requires the inflated root to be a FrameLayout.
                                    val layout = view as FrameLayout
                                    val dialogBinding = GoPageDialogBinding(layout, closeButton, confirmButton, pageInput, titleView)
                                    val dialog = AlertDialog.Builder(activity).setView(layout).create()
                                    titleView.text = activity.getString(R.string.go_to_page)
                                    // With 12 pages the hint reads "1-12".
                                    val hindText = "1-$pagecount"
                                    pageInput.hint = hindText
                                    confirmButton.setOnClickListener(
                                        ActionClickListener(
                                            pagecount,
                                            1,
                                            dialogBinding,
                                            actionCallBack,
                                            dialog
                                        )
                                    )
                                    pageInput.setOnEditorActionListener(
                                        PageEditorActionListener(dialogBinding, pagecount, actionCallBack, dialog)
                                    )
                                    closeButton.setOnClickListener(DialogActionListener(dialog, 1))
                                    dialog.setOnCancelListener(PageDialogCancelListener(dialogBinding, 0))
                                    // Color 0 is fully transparent, so only the layout's own
                                    // background shows.
                                    dialog.window?.setBackgroundDrawable(ColorDrawable(0))
                                    activity.goToPageDialog = dialog
                                    // The dialog is stored either way but is shown only while the
                                    // activity can still host a window.
                                    if (!dialog.isShowing && !activity.isFinishing && !activity.isChangingConfigurations && !activity.isDestroyed) {
                                        activity.goToPageDialog?.show()
                                        activity.goToPageDialog?.findViewById<EditText>(R.id.et_page_number)?.showKeyboard()
                                        // Keeps the soft keyboard visible for typing the page
                                        // number.
                                        activity.goToPageDialog?.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                                    }
                                    // Returning here skips the exception below.
                                    return
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the nested lookups returned null.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                // Any unlisted action, including 9 from SaveImagesPdfCoroutine, shows this long
                // toast.
                val s = activity.getString(R.string.pdf_compressed)
                Toast.makeText(activity, s, Toast.LENGTH_LONG).show()
            }
        }
    }
}
