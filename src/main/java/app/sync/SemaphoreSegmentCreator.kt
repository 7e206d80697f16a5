/*
 * Creates a SemaphoreSegment with the given id, linked to prev, passing 0 as its third argument.
 */
package app.sync

class SemaphoreSegmentCreator : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        val size = segmentSize
        return SemaphoreSegment(id, prev, 0)
    }

    companion object {
        val FACTORY = SemaphoreSegmentCreator()
    }
}
