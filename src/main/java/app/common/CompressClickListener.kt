/*
 * Handles the confirm tap in the compress dialog. When the chosen level is HIGH and the user is
 * not premium, it opens an unlock prompt whose positive action is an UnlockFeatureClickListener.
 * Otherwise it passes the dialog's views, the chosen level and the typed file name straight to
 * showCompressDialog. The level sits in a shared Ref.ObjectRef that the quality option listeners
 * write, so its value at tap time decides which path runs.
 */
package app.common

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.AdUtils
import app.convertor.tasks.CompressDialogViews
import app.ui.viewer.ItemBinder
import kotlin.jvm.internal.Ref
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity

class CompressClickListener(
    private val canUseHighQuality: Ref.ObjectRef<CompressionLevel?>,
    private val activity:                   Activity,
    private val dialogViews:                   CompressDialogViews,
    private val dialogHelper:                     ItemBinder,
    private val dialog:                     AlertDialog,
    private val viewerActivity:                   MyPDFViewActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Starts empty and is handed to UnlockFeatureClickListener before showConfirmDialog
        // returns, so the listener can later reach the prompt it must dismiss.
        val unlockHighQualityDialog = Ref.ObjectRef<Dialog?>()

        // High quality needs premium or an unlock first
        if (canUseHighQuality.element == CompressionLevel.HIGH) {
            if (!AdUtils.isPremiumUser(activity)) {
                val title = activity.getString(R.string.unlock_high_quality_title)
                val message = activity.getString(R.string.unlock_high_quality_message)
                unlockHighQualityDialog.element = showConfirmDialog(
                    activity,
                    false,
                    title,
                    message,
                    DialogCancelListener(activity, 0),
                    UnlockFeatureClickListener(
                        activity,
                        viewerActivity,
                        unlockHighQualityDialog,
                        dialog,
                        dialogViews,
                        dialogHelper,
                        canUseHighQuality
                    )
                )
                // Stops here so compression waits for the unlock path; the call below runs only
                // for a null or non-HIGH level, or for a premium user.
                return
            }
        }

        // The file name is read from the input at tap time, so edits made after picking a quality
        // are kept.
        showCompressDialog(
            dialogViews.root as ConstraintLayout,
            dialogHelper,
            dialog,
            canUseHighQuality.element,
            (dialogViews.fileNameInput as EditText).text.toString()
        )
    }
}
