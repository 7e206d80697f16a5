package databinding

import android.view.View
import android.widget.ImageView

/** Views of one image cell (layout item_image) as the sorting grid uses them. */
class SortItemBinding(val thumbnail: ImageView, val checkOverlay: ImageView, val handle: View)
