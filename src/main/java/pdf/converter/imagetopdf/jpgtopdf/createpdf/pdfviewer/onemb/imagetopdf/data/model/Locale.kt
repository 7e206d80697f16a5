/*
 * Language entry with a code, a name and a flag id; only isSelected can change, and it starts
 * false.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model

import androidx.annotation.Keep

@Keep
data class Locale(
    val langCode: String,
    val langName: String,
    val flagId: Int,
    var isSelected: Boolean = false
)
