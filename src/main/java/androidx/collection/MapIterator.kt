/*
 * Walks MapCollections d by index and acts as the entry it hands out: next() returns this, and
 * key, value, equals, hashCode and setValue all read slot b. Field c is true only between a next()
 * and the following remove(), and the entry calls throw while it is false.
 */
package androidx.collection

// Iterates over the map's entries and serves itself as the current entry
class MapIterator(
    val d: MapCollections
) : MutableIterator<MutableMap.MutableEntry<Any?, Any?>>, MutableMap.MutableEntry<Any?, Any?> {
    /**
     * Starts at -1 so the first next() reaches index 0.
     */
    var b: Int = -1
    /**
     * This is the last index to visit: with d.c = 3, a is 2, so b runs 0, 1, 2 before hasNext
     * turns false.
     */
    var a: Int = d.c - 1
    var c: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (!c) {
            throw IllegalStateException("This container does not support retaining Map.Entry objects")
        }
        val otherEntry = other as? Map.Entry<*, *> ?: return false
        return otherEntry.key == d.g(b) && otherEntry.value == d.k(b)
    }

    override val key: Any?
        get() {
            if (!c) {
                throw IllegalStateException("This container does not support retaining Map.Entry objects")
            }
            return d.g(b)
        }

    override val value: Any?
        get() {
            if (!c) {
                throw IllegalStateException("This container does not support retaining Map.Entry objects")
            }
            return d.k(b)
        }

    override fun hasNext(): Boolean {
        return b < a
    }

    override fun hashCode(): Int {
        if (!c) {
            throw IllegalStateException("This container does not support retaining Map.Entry objects")
        }
        val keyHash = d.g(b)?.hashCode() ?: 0
        val valueHash = d.k(b)?.hashCode() ?: 0
        return keyHash xor valueHash
    }

    override fun next(): MutableMap.MutableEntry<Any?, Any?> {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        b++
        c = true
        return this
    }

    override fun remove() {
        if (!c) {
            throw IllegalStateException()
        }
        d.i(b)
        // Stepping b back makes the following next() return to b's old index, and a drops by one
        // so the walk ends one step sooner.
        b--
        a--
        c = false
    }

    override fun setValue(newValue: Any?): Any? {
        if (!c) {
            throw IllegalStateException("This container does not support retaining Map.Entry objects")
        }
        return d.j(b, newValue)
    }

    override fun toString(): String {
        return "$key=$value"
    }
}
