/*
 * Bundles many small one-argument functions behind one class, picking the body by the index set at
 * construction. Most branches only cast the argument to an expected type and return Unit, so they
 * act as no-op callbacks, and an argument of the wrong type throws ClassCastException. Branch 14
 * reads every pdf_data row, newest first, into PDFData objects, and branches 19 and 20 step a
 * prepared SQLiteStatement. Branches 15, 16 and 18 return strings.
 */
package app.ads

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import converter.Converters
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData

class DispatchLambda : (Any?) -> Any? {
    val index: Int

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
                // The statement prepared here is closed in finally, also when a column lookup or a
                // row read throws.
                val connection = p1 as SQLiteConnection

                val shortContent = arrayListOf<PDFData>()

                val query: String = "select * from pdf_data  order by dateCreated desc"

                val statement: SQLiteStatement = connection.prepare(query)
                try {
                    // Column indexes are resolved by name once, before the loop, and a column
                    // missing from the result throws.
                    val columnIndex = getColumnIndexOrThrow(statement, "name")
                    val columnIndex2 = getColumnIndexOrThrow(statement, "imageUris")
                    val columnIndex3 = getColumnIndexOrThrow(statement, "dateCreated")
                    val columnIndex4 = getColumnIndexOrThrow(statement, "path")
                    val columnIndex5 = getColumnIndexOrThrow(statement, "id")
                    val columnIndex6 = getColumnIndexOrThrow(statement, "isNew")
                    // step returns false after the last row, so an empty table yields an empty
                    // list.
                    while (statement.step()) {
                        // Columns map to PDFData in order: name, imageUris parsed by
                        // Converters.parseList, dateCreated, path, id and isNew. NULL imageUris or
                        // path are passed as null, and the Long values of id and isNew are
                        // narrowed to Int.
                        shortContent.add(
                            PDFData(
                                statement.getText(columnIndex),
                                Converters.parseList(
                                    if (statement.isNull(columnIndex2)) null else statement.getText(
                                        columnIndex2
                                    )
                                ),
                                statement.getLong(columnIndex3),
                                if (statement.isNull(columnIndex4)) null else statement.getText(
                                    columnIndex4
                                ),
                                statement.getLong(
                                    columnIndex5
                                ).toInt(),
                                statement.getLong(columnIndex6)
                                    .toInt()
                            )
                        )

                    }
                    return shortContent

                } finally {
                    statement.close()
                }

            }

            15 -> {
                // Any?.toString is used, so a null argument gives the text null.
                return p1.toString()
            }

            16 -> {
                p1 as String
                // The argument is cast but its content is ignored, and the result is always two
                // commas.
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
                val statement = p1 as SQLiteStatement
                // Advances one row and returns whether a row is available.
                return statement.step()
            }

            20 -> {
                val statement = p1 as SQLiteStatement
                val result = mutableListOf<Int>()
                while (statement.step()) {
                    // Long values outside the Int range wrap; for example, 4294967297 becomes 1.
                    result.add(statement.getLong(0).toInt())
                }
                return result.toList()
            }

            else -> {
                // Any index not listed above expects a Map and returns Unit.
                p1 as Map<*, *>
                return Unit
            }
        }
    }
}
