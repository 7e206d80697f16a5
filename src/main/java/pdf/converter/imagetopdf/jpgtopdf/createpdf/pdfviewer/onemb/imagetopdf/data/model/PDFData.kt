/*
 * Record of one created PDF, holding its name, image URI strings, creation time and an optional
 * path and id.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class PDFData(
    var name: String,
    var imageUris: ArrayList<String>,
    var dateCreated: Long,
    var path: String? = null,
    var id: Int = 0,
    var isNew: Int = 1
) {
    /**
     * Because it is declared in the body, isAd is left out of equals, hashCode, copy and toString.
     */
    var isAd = false
}
