package app.camera.listeners

import app.coroutine.AppDispatchers
import kotlinx.coroutines.launch
import app.ads.DialogDismissListener
import androidx.lifecycle.lifecycleScope
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.EditImagesActivity
import databinding.DialogTitleBinding

/**
 * action: 0 finishes with a result, 1 and 2 rotate, 3 resets the crop, 4 goes back,
 * 5 builds the PDF, 6 moves to the next page, and any other value moves to the previous page.
 */
class EditImagesClickListener(private val activity: EditImagesActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> EditImagesActivity.exitWithoutSaving(activity)

            1 -> {
                // Pager positions index images directly because the adapter count is that
                // list's size. Nothing happens unless the page fragment exists and is visible.
                val page = CameraActivity.images[activity.binding.viewPager.currentItem]
                if (page.fragment?.isVisible == true) {
                    page.fragment?.cropView?.rotateImage(90)
                }
            }

            2 -> {
                val page = CameraActivity.images[activity.binding.viewPager.currentItem]
                if (page.fragment?.isVisible == true) {
                    page.fragment?.cropView?.rotateImage(-90)

                }
            }

            3 -> {
                val page = CameraActivity.images[activity.binding.viewPager.currentItem]
                if (page.fragment?.isVisible == true) {
                    page.fragment?.cropView?.apply {
                        // Zoom, pan, rotation, flips and the crop window go back to their
                        // defaults.
                        resetCropRect()
                    }
                }
            }

            4 -> activity.onBackPressed()
            5 -> {
                val message = activity.getString(R.string.generating_pdf_please_wait)
                val builder = AlertDialog.Builder(activity)
                val binder = DialogTitleBinding.inflate(activity.layoutInflater)
                builder.setView(binder.root)
                val dialog = builder.create()
                // Background work updates the dialog title through dialogTextUpdater.
                activity.dialogTextUpdater = DialogTextUpdater(dialog, binder, 0)
                binder.title.setText(message)
                // The dialog can't be cancelled by the user, so it stays until the work dismisses
                // it. Dismissal then runs DialogDismissListener.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.setOnDismissListener(DialogDismissListener(activity, 1))
                // Cleared before the work starts so paths from an earlier run don't carry over.
                activity.pendingPaths.clear()
                dialog.show()
                activity.lifecycleScope.launch(AppDispatchers.background) {
                    // runDialogWork returns a function, which is invoked here on the background
                    // dispatcher.
                    runDialogWork(activity, dialog)()
                }

            }

            6 -> {
                // ViewPager clamps the target to the valid range. An IllegalStateException just
                // drops the click.
                try {
                    activity.binding.viewPager.setCurrentItem(
                        activity.binding.viewPager.currentItem + 1,
                        true
                    )
                } catch (e: IllegalStateException) {
                    return
                }
            }

            else -> {
                try {
                    activity.binding.viewPager.setCurrentItem(
                        activity.binding.viewPager.currentItem - 1,
                        true
                    )
                } catch (e: IllegalStateException) {
                    return
                }
            }
        }
    }
}
