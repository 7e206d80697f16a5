package bindings

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of the remove-ads dialog (layout compress_dialog_views), in IapExitDialogFragment2's order. */
class CompressDialogViews(
    val root: ConstraintLayout,
    val continueText: TextView,
    val weeklyPlanLayout: ConstraintLayout,
    val annualPlanLayout: ConstraintLayout,
    val buttonFrame: FrameLayout,
    val closeIcon: ImageView,
    val buttonLabel: TextView,
    val annualTitleText: TextView,
    val annualPriceText: TextView,
    val annualNoteText: TextView,
    val privacyPolicyText: TextView,
    val termsText: TextView,
    val weeklyTitleText: TextView,
    val weeklyPriceText: TextView,
    val weeklyNoteText: TextView,
)
