package pdf.render

/** A page size in whole points or pixels. */
data class IntSize(val pageWidth: Int, val pageHeight: Int)

/** A page size after fitting, in pixels. */
data class FloatSize(val pageWidth: Float, val pageHeight: Float)
