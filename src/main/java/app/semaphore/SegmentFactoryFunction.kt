/*
 * Creates each new SemaphoreSegment from its id and the preceding segment, passing 0 as the third
 * constructor argument.
 */
package app.semaphore

import kotlinx.coroutines.sync.SemaphoreSegment

internal object SegmentFactoryFunction : Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(id, prev, 0)
    }
}
