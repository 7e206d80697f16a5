/*
 * Holds references to the compress dialog's views, each found once in the constructor from the
 * inflated root. The !! after each lookup makes a layout without one of these ids throw
 * NullPointerException when the holder is built, not later on first use. inflate creates the root
 * with no parent, so it appears only after the caller attaches it.
 */
package app.convertor.tasks

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/** The viewer's compress dialog (layout dialog_compress_pdf): name field, three quality rows, buttons. */
class CompressDialogViews(val root: View) {
    val fileNameInput: EditText = root.findViewById(R.id.et_compress_name)!!
    val highQualityLayout: ConstraintLayout = root.findViewById(R.id.cl_quality_high)!!
    val highQualityLabel: TextView = root.findViewById(R.id.tv_quality_high)!!
    /**
     * The high row's tag is a layout that wraps its own text view, while the medium and low tags
     * are plain text views.
     */
    val highQualityTag: ConstraintLayout = root.findViewById(R.id.cl_tag_high)!!
    val highQualityTagText: TextView = root.findViewById(R.id.tv_tag_high)!!
    val mediumQualityLayout: ConstraintLayout = root.findViewById(R.id.cl_quality_medium)!!
    val mediumQualityLabel: TextView = root.findViewById(R.id.tv_quality_medium)!!
    val mediumQualityTag: TextView = root.findViewById(R.id.tv_tag_medium)!!
    val lowQualityLayout: ConstraintLayout = root.findViewById(R.id.cl_quality_low)!!
    val lowQualityLabel: TextView = root.findViewById(R.id.tv_quality_low)!!
    val lowQualityTag: TextView = root.findViewById(R.id.tv_tag_low)!!
    val cancelButton: TextView = root.findViewById(R.id.btn_cancel)!!
    val compressButton: TextView = root.findViewById(R.id.btn_compress)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = CompressDialogViews(inflater.inflate(R.layout.dialog_compress_pdf, null, false))
    }
}
