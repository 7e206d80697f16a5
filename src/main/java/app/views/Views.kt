package app.views

import android.view.View
import app.common.showView

/** app.common.showView under the name the paywall price callbacks import. */
fun show(view: View) = showView(view)
