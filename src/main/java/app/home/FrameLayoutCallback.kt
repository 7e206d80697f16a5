/*
 * Ignores the string it receives and hides the wrapped frame layout; both kind branches do exactly
 * the same.
 */
package app.home

import android.widget.FrameLayout
import app.common.hideView

class FrameLayoutCallback(
    @JvmField val layout: FrameLayout,
    @JvmField val kind: Int,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        when (kind) {
            0 -> {
                hideView(layout)
            }
            else -> {
                hideView(layout)
            }
        }
    }
}
