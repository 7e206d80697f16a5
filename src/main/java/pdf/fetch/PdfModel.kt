/*
 * Holds the file path of a PDF that is to be loaded.
 */
package pdf.fetch

data class PdfModel(
    val filePath: String
)
