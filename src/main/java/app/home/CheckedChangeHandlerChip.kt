package app.home

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

// Kept out of the build: the other kind of CheckedChangeHandler, Material's Chip handing a check
// change to the listener it holds in an internal field. The Material library does this itself;
// nothing in the app constructs it.
fun chipCheckedChange(context: Any, buttonView: CompoundButton, isChecked: Boolean) {
    when (1) {
            else -> {
                val it: Chip = context as Chip
                // The event is dropped when no listener is set.
                if (it.i_2 != null) {
                    val onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = it.i_2
                    onCheckedChangeListener!!.onCheckedChanged(buttonView, isChecked)
                }
                return
            }
    }
}
