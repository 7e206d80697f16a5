/*
 * Wraps a compiled Database statement for SQL that yields no rows. Bind calls forward to the
 * NativeStatement, step executes it, and every row accessor ends by throwing NullPointerException.
 * Every method except close and reset calls checkOpen first.
 */
package app.sqlite

import app.sqlite.framework.NativeStatement
import app.sqlite.support.Database

internal class CompiledStatement(db: Database, sql: String) : BaseStatement(db, sql) {
    val statement: NativeStatement = db.compileStatement(sql)

    override fun getText(i: Int): String {
        checkOpen()
        com.bumptech.glide.e_2.D(21, "no row")
        throw NullPointerException()
    }

    /**
     * Always returns false, so a caller looping on step stops after one execution; calling step
     * again executes the statement again.
     */
    override fun step(): Boolean {
        checkOpen()
        // Runs the statement without reading any rows.
        statement.delegate.execute()
        return false
    }

    override fun bindLong(i: Int, l: Long) {
        checkOpen()
        statement.bindLong(i, l)
    }

    override fun close() {
        statement.close()
        closed = true
    }

    override fun bindNull(i: Int) {
        checkOpen()
        statement.bindNull(i)
    }

    override fun getColumnCount(): Int {
        checkOpen()
        // Reports zero columns, since this statement never exposes a result row.
        return 0
    }

    override fun getColumnName(i: Int): String {
        checkOpen()
        com.bumptech.glide.e_2.D(21, "no row")
        throw NullPointerException()
    }

    override fun getLong(i: Int): Long {
        checkOpen()
        com.bumptech.glide.e_2.D(21, "no row")
        throw NullPointerException()
    }

    override fun isNull(i: Int): Boolean {
        checkOpen()
        com.bumptech.glide.e_2.D(21, "no row")
        throw NullPointerException()
    }

    override fun bindText(i: Int, value: String) {
        checkOpen()
        statement.bindString(i, value)
    }

    override fun reset() = Unit
}
