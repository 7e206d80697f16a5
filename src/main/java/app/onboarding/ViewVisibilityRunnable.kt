package app.onboarding

import android.view.View

/** Kind 1 shows the view, any other hides it. */
class ViewVisibilityRunnable(private val kind: Int, private val view: View) : Runnable {
    override fun run() {
        view.visibility = if (kind == 1) View.VISIBLE else View.GONE
    }
}
