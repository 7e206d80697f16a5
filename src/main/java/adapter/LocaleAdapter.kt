/*
 * Binds each row from items by its position, and selectedPosition alone decides which row's check
 * view is activated. Each row gets a ClickListener built from the adapter, that row's position and
 * its LocaleData.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.LocaleData
import databinding.LangItemBinding
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import ui.click.ClickListener

/**
 * The language settings list: one item_locale row per language, the selected one marked. A tap
 * moves the mark and reports the language (ui.click.ClickListener).
 */
class LocaleAdapter(
    private val items: List<LocaleData>,
    @JvmField var selectedPosition: Int,
    @JvmField val onItemSelected: (LocaleData, Int) -> Unit
) : RecyclerView.Adapter<LocaleAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Built once per holder. The !! makes inflation fail fast if item_locale lacks any of the
         * three ids.
         */
        val binding = LangItemBinding(
            view.findViewById<ImageView>(R.id.imgFlag)!!,
            view.findViewById<ImageView>(R.id.radioSelect)!!,
            view.findViewById<TextView>(R.id.tvLanguage)!!
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_locale, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = items[position]
        holder.binding.flagView.setImageResource(data.flagId)
        holder.binding.nameView.text = data.langName
        // Only the row equal to selectedPosition is activated. With selectedPosition 2, rows 0, 1
        // and 3 show unchecked. A value outside 0 until size, such as -1, marks none. A change
        // shows only after the rows rebind.
        holder.binding.checkView.isActivated = position == selectedPosition
        // Each bind replaces the listener, so it always carries the position and data from the
        // latest bind.
        holder.itemView.setOnClickListener(ClickListener(this, position, data))
    }
}
