package homescreen

import android.widget.FrameLayout
import app.common.hideView
import app.common.showView

// Shows a row's ad slot when its ad loaded (true) and hides it when none did.
class AdLayoutCallback(
    private val layout: FrameLayout,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(loaded: Any?) {
        if (loaded == true) showView(layout) else hideView(layout)
    }
}
