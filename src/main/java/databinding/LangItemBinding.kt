package databinding

import android.widget.ImageView
import android.widget.TextView

/**
 * Views of one item_locale row.
 */
class LangItemBinding(val flagView: ImageView, val checkView: ImageView, val nameView: TextView)
