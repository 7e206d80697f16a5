/*
 * Animates the rating bar. Each run sets the bar to the current star value, adds one and reposts
 * itself. Once the value passes five, it clears the bar, enables or disables the submit button
 * according to isRatingTextEnabled, and sets startClick to false. The star, delay and flag refs
 * are shared with the caller, so progress and completion are visible outside this class.
 */
package app.common

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialogs.RatingDialogBinding
import kotlin.jvm.internal.Ref
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.widgets.SmartRatingBar

class RatingAnimationRunnable(
    private val star: Ref.FloatRef,
    private val dialogBinding: RatingDialogBinding,
    private val delay: Ref.LongRef,
    private val mHandler: Handler,
    private val isRatingTextEnabled: Boolean,
    private val activity: Activity,
    private val startClick: Ref.BooleanRef
) : Runnable {
    // Fills the stars one by one, then resets the bar and updates the button
    override fun run() {
        val rateBar = (dialogBinding.ratingBar as SmartRatingBar)
        if (star.element <= 5f) {
            rateBar.setRating(star.element)
            // At the fifth star the delay is multiplied by five, so the full bar stays up longer;
            // for example, 200 ms becomes 1000 ms before the reset run.
            if (star.element == 5f) {
                delay.element *= 5
            }
            // Stepping past 5 makes the next run take the else branch and finish.
            star.element++
            Handler(Looper.myLooper()!!).postDelayed(this, delay.element)
        } else {
            mHandler.removeCallbacksAndMessages(this)
            rateBar.setRating(0f)
            val closeButton = dialogBinding.submitButton as TextView
            if (isRatingTextEnabled) {
                closeButton.isEnabled = true
                closeButton.setTextColor(-1)
            } else {
                closeButton.setTextColor(ContextCompat.getColor(activity, 2131034256))
                closeButton.isEnabled = false
            }
            // The shared flag is cleared only after the bar is back at zero and the button state
            // is set.
            startClick.element = false
        }
    }
}
