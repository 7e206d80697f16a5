/*
 * Keeps reusable objects in a fixed-size array used as a stack. release pushes onto the top, and
 * acquire pops the most recently released object or returns null when the pool is empty. size
 * counts the filled slots from index 0, and slots at or above size are kept null so handed-out
 * objects are not held.
 */
package app.pool

open class SimplePool<T : Any>(maxPoolSize: Int = 256) {
    private val pool: Array<Any?>
    private var size = 0

    init {
        // Zero or a negative size is rejected, so the backing array always has at least one slot.
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        } else {
            pool = arrayOfNulls(maxPoolSize)
        }
    }

    open fun acquire(): T? {
        if (this.size > 0) {
            var lastPooledIndex = this.size - 1
            val instance = pool[lastPooledIndex] as T
            // The slot is cleared before size shrinks, so the pool keeps no reference to an object
            // it has handed out.
            this.pool[lastPooledIndex] = null
            --this.size
            return instance
        } else {
            return null
        }
    }

    /**
     * This skips the duplicate check, and silently drops the entry when the
     * pool is full.
     */
    fun release(instance: T) {
        if (size < this.pool.size) {
            pool[size] = instance
            size++
        }
    }

    open fun releaseChecked(instance: T): Boolean {
        // The duplicate check scans the filled slots by identity. Releasing the same object twice
        // throws IllegalStateException before anything is stored.
        check(!this.isInPool(instance)) { "Already in the pool!" }
        return if (size < this.pool.size) {
            pool[size] = instance
            size++
            true
        } else {
            false
        }
    }

    private fun isInPool(instance: T): Boolean {
        for (i in 0 until this.size) {
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }
}
