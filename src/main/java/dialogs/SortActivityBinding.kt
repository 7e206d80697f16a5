package dialogs

import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** Views of the sorting screen (layout sort_activity). */
class SortActivityBinding(val root: ConstraintLayout, val saveButton: Button, val backButton: ImageView, val recyclerView: RecyclerView)
