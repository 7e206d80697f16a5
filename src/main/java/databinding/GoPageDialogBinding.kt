package databinding

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

/** The go-to-page dialog's views (layout dialog_go_to_page); ViewerTask binds them. */
class GoPageDialogBinding(
    val rootLayout: FrameLayout,
    val closeButton: TextView,
    val confirmButton: TextView,
    val et: EditText,
    val titleView: TextView
)
