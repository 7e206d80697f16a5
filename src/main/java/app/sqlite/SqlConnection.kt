/*
 * Turns SQL text into statements over one Database: a cursor-backed statement for text with
 * certain leading prefixes, and a compiled one for everything else. Closing the connection closes
 * that Database.
 */
package app.sqlite

import app.sqlite.driver.SqlDriverConnection
import app.sqlite.support.Database

internal class SqlConnection(val raw: Database) : SqlDriverConnection {
    override fun prepare(sql: String): BaseStatement {
        val skip = sql.trimStart()
        // Only the first three non-blank characters count, in any case: "  select 1" gives "SEL"
        // and a CursorStatement, while text shorter than three characters goes to
        // CompiledStatement.
        val wrap = if (skip.length >= 3) {
            val prefix = skip.substring(0, 3).uppercase()
            prefix == "PRA" || prefix == "SEL" || prefix == "WIT"
        } else {
            false
        }
        return if (wrap) {
            CursorStatement(raw, sql).apply {
                bindingTypes = IntArray(0)
                longBindings = LongArray(0)
                doubleBindings = DoubleArray(0)
                stringBindings = arrayOfNulls<String>(0)
                blobBindings = arrayOfNulls<ByteArray>(0)
            }
        } else {
            CompiledStatement(raw, sql)
        }
    }

    override fun close() {
        raw.close()
    }
}
