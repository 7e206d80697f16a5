/*
 * Runs SimplePool's acquire and releaseChecked under one lock per pool, so threads sharing the
 * pool take turns.
 */
package pool

import app.pool.SimplePool

class SynchronizedPool(maxSize: Int) : SimplePool<Any>(maxSize) {
    @JvmField
    val lock = Any()
    override fun acquire(): Any? {
        synchronized(lock) { return super.acquire() }
    }

    override fun releaseChecked(instance: Any): Boolean {
        synchronized(lock) { return super.releaseChecked(instance) }
    }
}
