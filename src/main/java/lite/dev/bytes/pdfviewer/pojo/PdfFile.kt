package lite.dev.bytes.pdfviewer.pojo

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Two files are equal when their paths match; name, date and size play no part in equals.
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
        var result = name.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + (createdDate?.hashCode() ?: 0)
        result = 31 * result + (size?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Returns the name alone, so lists and logs that print a file show its name.
        return name
    }
}
