package common

import android.content.Context
import android.view.View
import app.common.showError

/** The app's two-button message dialog (app.common.showError) called with the context first. */
fun showMessageDialog(
    context: Context,
    title: String?,
    message: String?,
    positiveText: String?,
    negativeText: String?,
    positiveListener: View.OnClickListener?,
    negativeListener: View.OnClickListener?,
    cancelable: Boolean
) = context.showError(title, message, positiveText, negativeText, positiveListener, negativeListener, cancelable)
