/*
 * Ignores the cause and cancels the semaphore; in any mode other than 0, it first clears the
 * semaphore's waiter field through waiterUpdater.
 */
package app.sync

class SemaphoreCancelHandler(
    private val semaphore: SemaphoreState,
    private val waiter: SemaphoreWaiter,
    private val mode: Int
) : (Throwable) -> Unit {

    override fun invoke(cause: Throwable) {
        when (mode) {
            0 -> {
                semaphore.cancel(null)
            }
            else -> {
                SemaphoreState.waiterUpdater.set(semaphore, null)
                semaphore.cancel(null)
            }
        }
    }
}
