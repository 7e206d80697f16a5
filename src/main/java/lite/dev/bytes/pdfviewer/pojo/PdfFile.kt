package lite.dev.bytes.pdfviewer.pojo

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Two files are equal when their paths match; name, date and size play no part in equals or
 * hashCode.
 */
@Keep
data class PdfFile(
    var name: String,
    var path: String,
    var createdDate: Long?,
    var size: Long? = 0
) : Serializable {

    override fun equals(other: Any?): Boolean {
        return other is PdfFile && other.path == this.path
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }

    override fun toString(): String {
        // Returns the name alone, so lists and logs that print a file show its name.
        return name
    }
}
