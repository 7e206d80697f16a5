/*
 * Works like SemaphoreSegmentCreator: it creates a SemaphoreSegment with the given id, linked to
 * prev, with 0 as the third argument.
 */
package app.sync

class SemaphoreSegmentCreatorAlt : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        val size = segmentSize
        return SemaphoreSegment(id, prev, 0)
    }

    companion object {
        val FACTORY = SemaphoreSegmentCreatorAlt()
    }
}
