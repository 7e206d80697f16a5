package language

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

// A divider line between the rows of the language list.
class ItemDecoration(context: Context) : DividerItemDecoration(context, RecyclerView.VERTICAL)
