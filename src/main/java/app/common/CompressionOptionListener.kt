package app.common

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.DialogBinding
import app.convertor.tasks.CompressDialogViews
import kotlin.jvm.internal.Ref

/**
 * All six slots are stored as Any and cast back in onClick according to optionType, so each
 * argument's type must match what its branch reads. Options 0 to 2 need an ObjectRef,
 * CompressDialogViews, String, CompressDialogViews and Activity. Any other value needs the rename
 * arguments.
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
     * The casts to Ref.ObjectRef<CompressionLevel?> and to (String) -> Boolean are unchecked
     * because generic and function types are erased at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        // Any optionType other than 0, 1 or 2 falls through to the rename branch. The rename
        // constructor passes 3.
        when (this.optionType) {
            // The three quality branches differ only in the level, the file-name suffix, and which
            // row gets the selected background and colours. Keep them in step when changing one.
            0 -> {
                (this.target as Ref.ObjectRef<CompressionLevel?>).element = CompressionLevel.HIGH
                val dialogViews = source as CompressDialogViews
                val fileName = label as String
                (dialogViews.fileNameInput as EditText).setText("$fileName Compressed High.pdf")
                val fileNameInput = dialogViews.fileNameInput as EditText
                // The cursor moves to the end so that further typing goes after ".pdf" rather than
                // at the start.
                fileNameInput.setSelection(fileNameInput.text.length)

                // Every row is restyled on each click, not just the chosen one, so the previous
                // selection is cleared without being tracked.
                val qualityViews = options as CompressDialogViews
                (qualityViews.highQualityLayout as ConstraintLayout).setBackgroundResource(2131165877)
                (qualityViews.highQualityTag as ConstraintLayout).setBackgroundResource(2131165879)
                (qualityViews.mediumQualityLayout as ConstraintLayout).setBackgroundResource(2131165876)
                // The high row's tag is a ConstraintLayout, so its text colour is set through
                // highQualityTagText. The medium and low tags are TextViews and are coloured
                // directly.
                val mediumQualityTag = qualityViews.mediumQualityTag as TextView
                mediumQualityTag.setBackgroundResource(2131165878)
                (qualityViews.lowQualityLayout as ConstraintLayout).setBackgroundResource(2131165876)
                val lowQualityTag = qualityViews.lowQualityTag as TextView
                lowQualityTag.setBackgroundResource(2131165878)

                val activity = owner as Activity
                (qualityViews.highQualityTagText as TextView).setTextColor(ContextCompat.getColor(activity, 2131034998))
                mediumQualityTag.setTextColor(ContextCompat.getColor(activity, 2131034175))
                lowQualityTag.setTextColor(ContextCompat.getColor(activity, 2131034175))

                (qualityViews.highQualityLabel as TextView).setTextColor(ContextCompat.getColor(activity, 2131034997))
                (qualityViews.mediumQualityLabel as TextView).setTextColor(ContextCompat.getColor(activity, 2131034175))
                (qualityViews.lowQualityLabel as TextView).setTextColor(ContextCompat.getColor(activity, 2131034175))

            }

            1 -> {
                (target as Ref.ObjectRef<CompressionLevel?>).element = CompressionLevel.MEDIUM
                val dialogViews = source as CompressDialogViews
                val fileName = label as String
                (dialogViews.fileNameInput as EditText).setText("$fileName Compressed Medium.pdf")
                val fileNameInput = dialogViews.fileNameInput as EditText
                fileNameInput.setSelection(fileNameInput.text.length)

                val qualityViews = options as CompressDialogViews
                (qualityViews.highQualityLayout as ConstraintLayout).setBackgroundResource(2131165876)
                (qualityViews.highQualityTag as ConstraintLayout).setBackgroundResource(2131165878)
                (qualityViews.mediumQualityLayout as ConstraintLayout).setBackgroundResource(2131165877)
                val mediumQualityTag = qualityViews.mediumQualityTag as TextView
                mediumQualityTag.setBackgroundResource(2131165879)
                (qualityViews.lowQualityLayout as ConstraintLayout).setBackgroundResource(2131165876)
                val lowQualityTag = qualityViews.lowQualityTag as TextView
                lowQualityTag.setBackgroundResource(2131165878)

                val activity = owner as Activity
                (qualityViews.highQualityTagText as TextView).setTextColor(ContextCompat.getColor(activity, 2131034175))
                mediumQualityTag.setTextColor(ContextCompat.getColor(activity, 2131034998))
                lowQualityTag.setTextColor(ContextCompat.getColor(activity, 2131034175))

                (qualityViews.highQualityLabel as TextView).setTextColor(ContextCompat.getColor(activity, 2131034175))
                (qualityViews.mediumQualityLabel as TextView).setTextColor(ContextCompat.getColor(activity, 2131034997))
                (qualityViews.lowQualityLabel as TextView).setTextColor(ContextCompat.getColor(activity, 2131034175))

            }

            2 -> {
                (target as Ref.ObjectRef<CompressionLevel?>).element = CompressionLevel.LOW
                val dialogViews = source as CompressDialogViews
                val fileName = label as String
                (dialogViews.fileNameInput as EditText).setText("$fileName Compressed Low.pdf")
                val fileNameInput = dialogViews.fileNameInput as EditText
                fileNameInput.setSelection(fileNameInput.text.length)

                val qualityViews = options as CompressDialogViews
                (qualityViews.highQualityLayout as ConstraintLayout).setBackgroundResource(2131165876)
                (qualityViews.highQualityTag as ConstraintLayout).setBackgroundResource(2131165878)
                (qualityViews.mediumQualityLayout as ConstraintLayout).setBackgroundResource(2131165876)
                val mediumQualityTag = qualityViews.mediumQualityTag as TextView
                mediumQualityTag.setBackgroundResource(2131165878)
                (qualityViews.lowQualityLayout as ConstraintLayout).setBackgroundResource(2131165877)
                val lowQualityTag = qualityViews.lowQualityTag as TextView
                lowQualityTag.setBackgroundResource(2131165879)

                val activity = owner as Activity
                (qualityViews.highQualityTagText as TextView).setTextColor(ContextCompat.getColor(activity, 2131034175))
                mediumQualityTag.setTextColor(ContextCompat.getColor(activity, 2131034175))
                lowQualityTag.setTextColor(ContextCompat.getColor(activity, 2131034998))

                (qualityViews.highQualityLabel as TextView).setTextColor(ContextCompat.getColor(activity, 2131034175))
                (qualityViews.mediumQualityLabel as TextView).setTextColor(ContextCompat.getColor(activity, 2131034175))
                (qualityViews.lowQualityLabel as TextView).setTextColor(ContextCompat.getColor(activity, 2131034997))

            }

            else -> {

                // In the rename dialog, target is nameBinding, source is the context, label is
                // rootBinding, options is the availability check and owner is the dialog.
                val editilenName = ((target as DialogBinding).nameInput as EditText).text
                // Trimming keeps leading and trailing whitespace out of the name that is checked.
                val enterdName = editilenName.trim().toString()
                val context = source as Context
                if (enterdName.isEmpty()) {
                    Toast.makeText(context, "Name cannot be Empty", Toast.LENGTH_LONG).show()
                    return
                }

                if (enterdName.isBlank()) {
                    Toast.makeText(context, "Name cannot be Blank", Toast.LENGTH_LONG).show()
                    return
                }


                // A false result means the name is taken, and the dialog stays open for another
                // try.
                if (!(options as (String) -> Boolean).invoke(enterdName)) {
                    Toast.makeText(context, "This name is already in use.", Toast.LENGTH_LONG).show()
                    return
                }

                // This point is reached only after every check passes. Each rejection above
                // returns early and leaves the dialog showing.
                val root = (label as DialogBinding).root as FrameLayout
                root.showView()
                (owner as AlertDialog).dismiss()
                return

            }

        }
    }


}
