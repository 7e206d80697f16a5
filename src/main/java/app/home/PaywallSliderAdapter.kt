/*
 * Feeds a paging slider four premium-benefit slides. Each bind takes one string and one background
 * colour from two arrays at the same position, and the kind decides only whether the picture view
 * is shown.
 */
package app.home

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/**
 * The premium benefits the paywall slider pages through. Kind 0 is the main paywall's slider with
 * a picture per slide; kind 1 the one in Home's drawer, text only.
 */
class PaywallSliderAdapter(private val kind: Int) : RecyclerView.Adapter<PaywallSliderAdapter.SlideHolder>() {

    class SlideHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws when item_paywall_slide lacks this id, so a renamed view fails as
         * soon as a holder is created.
         */
        val image: ImageView = view.requireViewById(R.id.paywall_slide_image)
        val text: TextView = view.requireViewById(R.id.paywall_slide_text)
    }

    /**
     * Runs parallel to colors, and the item count comes from this array, so colors needs at least
     * as many entries or binding a later position throws an index error.
     */
    private val texts = intArrayOf(
        R.string.iap_slide_no_ads, R.string.iap_slide_unlimited, R.string.iap_slide_compression, R.string.iap_slide_all_features
    )
    private val colors = intArrayOf(Color.parseColor("#EF5350"), Color.parseColor("#42A5F5"), Color.parseColor("#66BB6A"), Color.parseColor("#FFA726"))

    override fun getItemCount(): Int = texts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideHolder =
        SlideHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_paywall_slide, parent, false))

    override fun onBindViewHolder(holder: SlideHolder, position: Int) {
        holder.text.setText(texts[position])
        holder.image.setBackgroundColor(colors[position])
        // Only kind 0 shows the image, though the colour is set either way; position 1, for
        // example, gets the second string and the second colour.
        holder.image.visibility = if (kind == 0) View.VISIBLE else View.GONE
    }
}
