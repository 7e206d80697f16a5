package app.ads

import app.data.Converters
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ImageItemHolder

/**
 * The index selects the behavior. Most branches only cast the argument and return Unit, so an
 * argument of the wrong type throws ClassCastException.
 */
class DispatchLambda : (Any?) -> Any? {
    val index: Int

    /**
     * The first argument is not stored; only the index matters.
     */
    constructor(configManager: Any?, index: Int) {
        this.index = index
    }

    constructor(index: Int) {
        this.index = index
    }

    override fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> {
                p1 as Unit
                return Unit

            }

            1 -> {
                p1 as Boolean
                return Unit

            }

            2 -> {
                p1 as String
                return Unit
            }

            3 -> {
                p1 as Unit
                return Unit
            }

            4 -> {
                p1 as Unit
                return Unit
            }

            5 -> {
                p1 as Unit
                return Unit

            }

            6 -> {
                p1 as String
                return Unit
            }

            7 -> {
                p1 as Unit
                return Unit

            }

            8 -> {
                p1 as Unit
                return Unit

            }

            9 -> {
                p1 as Unit
                return Unit

            }

            10 -> {
                p1 as Unit
                return Unit

            }

            11 -> {
                p1 as Unit
                return Unit

            }

            12 -> {
                p1 as Unit
                return Unit

            }

            13 -> {
                p1 as Unit
                return Unit

            }

            14 -> {
                val it = p1 as l1.a_2

                val shortContent = arrayListOf<PDFData>()

                // Rows come back newest first because of the descending dateCreated order.
                val query: String = "select * from pdf_data  order by dateCreated desc"

                val c: l1.c_2 = it.V(query)
                try {
                    val columnIndex = E.o_2.w(c, "name")
                    val columnIndex2 = E.o_2.w(c, "imageUris")
                    val columnIndex3 = E.o_2.w(c, "dateCreated")
                    val columnIndex4 = E.o_2.w(c, "path")
                    val columnIndex5 = E.o_2.w(c, "id")
                    val columnIndex6 = E.o_2.w(c, "isNew")
                    // Each row becomes one PDFData. Nullable text columns map to null, and the id
                    // and isNew longs are narrowed to Int.
                    while (c.U()) {
                        shortContent.add(
                            PDFData(
                                if (c.isNull(columnIndex)) null else c.N(
                                    columnIndex
                                ),
                                Converters.stringToList(
                                    if (c.isNull(columnIndex2)) null else c.N(
                                        columnIndex2
                                    )
                                ),
                                c.getLong(columnIndex3),
                                if (c.isNull(columnIndex4)) null else c.N(
                                    columnIndex4
                                ),
                                c.getLong(
                                    columnIndex5
                                ).toInt(),
                                c.getLong(columnIndex6)
                                    .toInt()
                            )
                        )

                    }
                    // An empty table yields an empty list.
                    return shortContent

                } finally {
                    // The cursor is closed even when reading a row throws.
                    c.close()
                }

            }

            15 -> {
                return ImageItemHolder.toText(p1)
            }

            16 -> {
                p1 as String
                // The argument must be a String. It is not used in the result.
                return ",,"
            }

            17 -> {
                p1 as Long
                return Unit
            }

            18 -> {
                p1 as String
                return ","
            }

            19 -> {
                val it = p1 as l1.c_2
                return it.U()
            }

            20 -> {
                val it = p1 as l1.c_2
                val result = x6.i()
                // Only the first column of each row is collected, narrowed to Int.
                while (it.U()) {
                    result.add(it.getLong(0).toInt())
                }
                return com.bumptech.glide.c_2.e(result)
            }

            else -> {
                // Any index outside 0 to 20 requires a Map argument.
                p1 as Map<*, *>
                return Unit
            }
        }
    }
}
