/*
 * Keeps open popups in step with layout changes. On each global layout pass, the type picks how
 * the held object is cast and handled. For cascading and standard popups (1, 2), a showing
 * non-modal window is shown again while its anchor is still on screen, and dismissed once the
 * anchor is hidden or gone. Type 3 runs once and then unregisters itself; any other type rechecks
 * a dropdown against its anchor's visible area.
 */
package app.camera.listeners

import android.view.ViewTreeObserver
import androidx.appcompat.widget.b_2
import menu.CascadePopup
import menu.StandardPopup
import widget.DropdownPopup

/**
 * appcompat's popup layout listeners (cascading menu, menu popup, spinner, dropdown list), which
 * R8 merged into LayoutReadyListener beside the camera screen's. Nothing in the app registers
 * them, so this file stays out of the build (pom.xml build.excludes).
 */
class LayoutReadyPopupListener(private val activity: Any?, private val type: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (type) {
            1 -> {
                val popup = activity as CascadePopup
                if (popup.isShowing()) {
                    val menus = popup.showingMenus
                    // Only the first menu's modal flag is checked, and it decides for the whole
                    // cascade; an empty list does nothing.
                    if (menus.size > 0 && !menus[0].window.modal) {
                        val anchor = popup.shownAnchorView
                        if (anchor != null && anchor.isShown) {
                            // Every cascaded window is shown again, not only the top one.
                            for (info in menus) {
                                info.window.show()
                            }
                        } else {
                            popup.dismiss()
                        }
                    }
                }
            }

            2 -> {
                val popup = activity as StandardPopup
                if (popup.isShowing()) {
                    val window = popup.popupWindow
                    if (!window.modal) {
                        val anchor = popup.shownAnchorView
                        if (anchor != null && anchor.isShown) window.show() else popup.dismiss()
                    }
                }
            }

            3 -> {
                val view = activity as b_2
                if (!view.getInternalPopup().b()) {
                    val direction = view.getTextDirection()
                    val textAlignment = view.getTextAlignment()
                    view.f.j(direction, textAlignment)
                }
                // Removing itself here makes type 3 act on the first layout pass only; the other
                // types stay registered and run on every pass.
                val vto = view.getViewTreeObserver()
                vto?.removeOnGlobalLayoutListener(this)
            }

            else -> {
                val popupWindow = activity as DropdownPopup
                val anchor = popupWindow.anchorView
                // The attached check comes first, so a detached anchor never fills visibleRect. An
                // anchor that is detached or wholly off screen dismisses the dropdown.
                val isAnchorViewValid: Boolean =
                    anchor.isAttachedToWindow && anchor.getGlobalVisibleRect(popupWindow.visibleRect)

                if (isAnchorViewValid) {
                    // The width is recomputed before show, so the shown window uses it.
                    popupWindow.computeContentWidth()
                    popupWindow.show()
                } else {
                    popupWindow.dismiss()
                }
            }
        }
    }
}
