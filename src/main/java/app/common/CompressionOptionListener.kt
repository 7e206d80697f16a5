/*
 * Serves two unrelated dialogs through one click listener, and optionType chooses the behaviour.
 * In the quality picker (types 0, 1 and 2), a tap writes HIGH, MEDIUM or LOW into the shared level
 * ref that CompressClickListener reads. It also rewrites the file name field with a matching
 * suffix and restyles all three option rows so only the tapped one looks selected. In the rename
 * dialog (type 3, set by its constructor), a tap checks the trimmed name against the caller's
 * availability test and shows a Toast on rejection; on success it shows the root binding's
 * FrameLayout and dismisses the dialog.
 */
package app.common

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.binding.DialogBinding
import app.convertor.tasks.CompressDialogViews
import kotlin.jvm.internal.Ref
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/**
 * The five Any fields change meaning by branch. For picker types, target is the level ref, source
 * the views holding the name field, label the base file name, options the views to restyle and
 * owner the activity. For type 3, they are the name binding, the context, the root binding, the
 * availability check and the dialog.
 */
class CompressionOptionListener private constructor(
    private val optionType: Int,
    private val target: Any,
    private val source: Any,
    private val label: Any,
    private val options: Any,
    private val owner: Any
) : View.OnClickListener {

    // Rename dialog: checks the entered name and closes the dialog once the name is accepted
    constructor(
        nameBinding: DialogBinding,
        context: Context,
        isNameAvailable: (String) -> Boolean,
        rootBinding: DialogBinding,
        dialog: AlertDialog
    ) : this(3, nameBinding, context, rootBinding, isNameAvailable, dialog)

    // Quality picker: optionType 0, 1 and 2 select high, medium and low compression
    constructor(
        canUseHighQuality: Ref.ObjectRef<CompressionLevel?>,
        dialogViews: CompressDialogViews,
        fileName: String,
        qualityViews: CompressDialogViews,
        activity: Activity,
        optionType: Int
    ) : this(optionType, canUseHighQuality, dialogViews, fileName, qualityViews, activity)

    /**
     * The unchecked casts rely on each constructor storing the matching types; any optionType
     * other than 0, 1 or 2 sends the fields into the rename branch, and the casts there then throw
     * for picker arguments.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        when (this.optionType) {
            // HIGH: with a base name "Report", the field becomes "Report Compressed High.pdf".
            0 -> {
                (this.target as Ref.ObjectRef<CompressionLevel?>).element = CompressionLevel.HIGH
                val dialogViews = source as CompressDialogViews
                val fileName = label as String
                dialogViews.fileNameInput.setText("$fileName Compressed High.pdf")
                val fileNameInput = dialogViews.fileNameInput
                // Moves the cursor to the end of the new text, after ".pdf", rather than leaving
                // it at the start.
                fileNameInput.setSelection(fileNameInput.text.length)

                val qualityViews = options as CompressDialogViews
                // Each branch sets all three rows, not just the tapped one, so whichever row was
                // selected before is reset without being tracked.
                qualityViews.highQualityLayout.setBackgroundResource(R.drawable.bg_quality_selected)
                qualityViews.highQualityTag.setBackgroundResource(R.drawable.bg_quality_tag_selected)
                qualityViews.mediumQualityLayout.setBackgroundResource(R.drawable.bg_quality_unselected)
                val mediumQualityTag = qualityViews.mediumQualityTag
                mediumQualityTag.setBackgroundResource(R.drawable.bg_quality_tag_unselected)
                qualityViews.lowQualityLayout.setBackgroundResource(R.drawable.bg_quality_unselected)
                val lowQualityTag = qualityViews.lowQualityTag
                lowQualityTag.setBackgroundResource(R.drawable.bg_quality_tag_unselected)

                val activity = owner as Activity
                // Text colours follow the same pattern: the selected row's tag text and label get
                // the selected colours, and the other two rows get the unselected colour.
                qualityViews.highQualityTagText.setTextColor(ContextCompat.getColor(activity, R.color.quality_tag_text_selected))
                mediumQualityTag.setTextColor(ContextCompat.getColor(activity, R.color.paywall_text_unselected))
                lowQualityTag.setTextColor(ContextCompat.getColor(activity, R.color.paywall_text_unselected))

                qualityViews.highQualityLabel.setTextColor(ContextCompat.getColor(activity, R.color.paywall_title_selected))
                qualityViews.mediumQualityLabel.setTextColor(ContextCompat.getColor(activity, R.color.paywall_text_unselected))
                qualityViews.lowQualityLabel.setTextColor(ContextCompat.getColor(activity, R.color.paywall_text_unselected))

            }

            // MEDIUM: same steps as HIGH, with the Medium suffix and the selected look moved to
            // the middle row.
            1 -> {
                (target as Ref.ObjectRef<CompressionLevel?>).element = CompressionLevel.MEDIUM
                val dialogViews = source as CompressDialogViews
                val fileName = label as String
                // A base name of "Scan" gives "Scan Compressed Medium.pdf".
                dialogViews.fileNameInput.setText("$fileName Compressed Medium.pdf")
                val fileNameInput = dialogViews.fileNameInput
                fileNameInput.setSelection(fileNameInput.text.length)

                val qualityViews = options as CompressDialogViews
                qualityViews.highQualityLayout.setBackgroundResource(R.drawable.bg_quality_unselected)
                qualityViews.highQualityTag.setBackgroundResource(R.drawable.bg_quality_tag_unselected)
                qualityViews.mediumQualityLayout.setBackgroundResource(R.drawable.bg_quality_selected)
                val mediumQualityTag = qualityViews.mediumQualityTag
                mediumQualityTag.setBackgroundResource(R.drawable.bg_quality_tag_selected)
                qualityViews.lowQualityLayout.setBackgroundResource(R.drawable.bg_quality_unselected)
                val lowQualityTag = qualityViews.lowQualityTag
                lowQualityTag.setBackgroundResource(R.drawable.bg_quality_tag_unselected)

                val activity = owner as Activity
                qualityViews.highQualityTagText.setTextColor(ContextCompat.getColor(activity, R.color.paywall_text_unselected))
                mediumQualityTag.setTextColor(ContextCompat.getColor(activity, R.color.quality_tag_text_selected))
                lowQualityTag.setTextColor(ContextCompat.getColor(activity, R.color.paywall_text_unselected))

                qualityViews.highQualityLabel.setTextColor(ContextCompat.getColor(activity, R.color.paywall_text_unselected))
                qualityViews.mediumQualityLabel.setTextColor(ContextCompat.getColor(activity, R.color.paywall_title_selected))
                qualityViews.lowQualityLabel.setTextColor(ContextCompat.getColor(activity, R.color.paywall_text_unselected))

            }

            // LOW: same steps again, with the Low suffix and the bottom row shown as selected.
            2 -> {
                (target as Ref.ObjectRef<CompressionLevel?>).element = CompressionLevel.LOW
                val dialogViews = source as CompressDialogViews
                val fileName = label as String
                dialogViews.fileNameInput.setText("$fileName Compressed Low.pdf")
                val fileNameInput = dialogViews.fileNameInput
                fileNameInput.setSelection(fileNameInput.text.length)

                val qualityViews = options as CompressDialogViews
                qualityViews.highQualityLayout.setBackgroundResource(R.drawable.bg_quality_unselected)
                qualityViews.highQualityTag.setBackgroundResource(R.drawable.bg_quality_tag_unselected)
                qualityViews.mediumQualityLayout.setBackgroundResource(R.drawable.bg_quality_unselected)
                val mediumQualityTag = qualityViews.mediumQualityTag
                mediumQualityTag.setBackgroundResource(R.drawable.bg_quality_tag_unselected)
                qualityViews.lowQualityLayout.setBackgroundResource(R.drawable.bg_quality_selected)
                val lowQualityTag = qualityViews.lowQualityTag
                lowQualityTag.setBackgroundResource(R.drawable.bg_quality_tag_selected)

                val activity = owner as Activity
                qualityViews.highQualityTagText.setTextColor(ContextCompat.getColor(activity, R.color.paywall_text_unselected))
                mediumQualityTag.setTextColor(ContextCompat.getColor(activity, R.color.paywall_text_unselected))
                lowQualityTag.setTextColor(ContextCompat.getColor(activity, R.color.quality_tag_text_selected))

                qualityViews.highQualityLabel.setTextColor(ContextCompat.getColor(activity, R.color.paywall_text_unselected))
                qualityViews.mediumQualityLabel.setTextColor(ContextCompat.getColor(activity, R.color.paywall_text_unselected))
                qualityViews.lowQualityLabel.setTextColor(ContextCompat.getColor(activity, R.color.paywall_title_selected))

            }

            else -> {

                val enteredText = (target as DialogBinding).nameInput.text
                // The name is trimmed before every check and before being passed on, so "  Notes
                // " is tested as "Notes".
                val enteredName = enteredText.trim().toString()
                val context = source as Context
                // An entry made only of spaces trims to empty and gets this message.
                if (enteredName.isEmpty()) {
                    Toast.makeText(context, "Name cannot be Empty", Toast.LENGTH_LONG).show()
                    return
                }

                if (enteredName.isBlank()) {
                    Toast.makeText(context, "Name cannot be Blank", Toast.LENGTH_LONG).show()
                    return
                }


                // options holds the caller's availability check; false leaves the dialog open so
                // the user can try another name.
                if (!(options as (String) -> Boolean).invoke(enteredName)) {
                    Toast.makeText(context, "This name is already in use.", Toast.LENGTH_LONG).show()
                    return
                }

                // Only a name that passed all three checks reaches this point; showView is called
                // on the root FrameLayout before the dialog is dismissed.
                val root = (label as DialogBinding).root as FrameLayout
                root.showView()
                (owner as AlertDialog).dismiss()
                return

            }

        }
    }


}
