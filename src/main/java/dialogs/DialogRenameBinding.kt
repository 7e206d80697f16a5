package dialogs

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/** Views of the rename dialog (layout dialog_rename). */
class DialogRenameBinding(
    val root: FrameLayout,
    val btnDismiss: TextView,
    val btnClear: ImageView,
    val btnSave: TextView,
    val etFileName: EditText,
    val tvRenameTitle: TextView
)
