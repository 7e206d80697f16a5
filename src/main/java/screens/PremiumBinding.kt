package screens

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of the premium screen (layout activity_premium); PremiumActivity looks them up. */
class PremiumBinding {
    lateinit var closeBtn: ImageView
    lateinit var descriptionText: TextView
    lateinit var firstActionText: TextView
    lateinit var continueButton: ConstraintLayout
    lateinit var headerText: TextView
    lateinit var secondActionText: TextView
    lateinit var titleText: TextView
    lateinit var priceText: TextView
}
