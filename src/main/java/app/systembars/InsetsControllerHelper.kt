/*
 * Gives a static entry point that hands a WindowInsetsController to InsetsHelper.applyBehavior.
 */
package app.systembars

import android.view.WindowInsetsController
import ui.InsetsHelper

object InsetsControllerHelper {
    @JvmStatic
    fun configure(controller: WindowInsetsController) = InsetsHelper.applyBehavior(controller)
}
