package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

/** The rating dialog's stars; its listener is told the bar and the rating the user gives (not one set by code). */
class SmartRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RatingBar(context, attrs, android.R.attr.ratingBarStyle) {

    fun setOnRatingBarChangeListener(listener: (SmartRatingBar, Float) -> Unit) {
        setOnRatingBarChangeListener { _, rating, fromUser -> if (fromUser) listener(this, rating) }
    }
}
