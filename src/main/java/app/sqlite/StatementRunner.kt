/*
 * Runs transactions and single statements on one SqlConnection. loadPage forwards to
 * runTransaction, and loadSnapshot only asks the Database whether a transaction is open.
 */
package app.sqlite

import app.room.ipc.SuspendTransactionSource
import app.room.ipc.TransactionMode
import app.room.pool.ConnectionAccess
import app.room.pool.TxConnection
import app.sqlite.driver.SqlDriverConnection

internal class StatementRunner(
    private val connection: SqlConnection
) : SuspendTransactionSource, ConnectionAccess {

    override suspend fun <T> loadPage(
        mode: TransactionMode,
        block: suspend (TxConnection) -> T
    ): T = runTransaction(mode, block)

    override suspend fun loadSnapshot(): Boolean =
        connection.raw.isInTransaction()

    override fun getConnection(): SqlDriverConnection = connection

    override suspend fun <T> executeTransaction(sql: String, block: (BaseStatement) -> T): T {
        val statement = connection.prepare(sql)
        // use closes the statement whether block returns or throws.
        return statement.use { block(it) }
    }

    suspend fun <T> runTransaction(
        mode: TransactionMode,
        block: suspend (TxConnection) -> T
    ): T {
        val db = connection.raw
        db.isInTransaction()
        // The mode's declaration order picks the begin call: ordinal 0 begins a shared
        // transaction, 1 a plain one and 2 an exclusive one.
        when (mode.ordinal) {
            0 -> db.beginSharedTransaction()
            1 -> db.beginTransaction()
            2 -> db.beginExclusiveTransaction()
            else -> throw NoWhenBranchMatchedException()
        }
        val result: T = try {
            // Success is marked only when block returns normally. endTransaction runs in every
            // case, and an exception from block still propagates to the caller.
            block(TxConnection(this, 1)).also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
            db.isInTransaction()
        }
        return result
    }
}
