package app.binding

import android.view.View
import android.widget.EditText

/** A rename dialog's views: its root and the name field (CompressionOptionListener's rename kind). */
class DialogBinding(val root: View, val nameInput: EditText)
