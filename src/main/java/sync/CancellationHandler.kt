/*
 * A one-argument callback that cancels a waiter's value on a semaphore; for any mode other than 0,
 * it first stores that value through SemaphoreImpl.ownerUpdater.
 */
package sync

import kotlin.jvm.internal.Lambda

class CancellationHandler(val semaphore: SemaphoreImpl, val waiter: Waiter, val mode: Int) : Lambda<Unit>(1),
    (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (mode) {
            0 -> {
                semaphore.cancel(waiter.value)
            }
            else -> {
                val semaphoreNode = waiter.value
                SemaphoreImpl.ownerUpdater.set(semaphore, semaphoreNode)
                semaphore.cancel(waiter.value)
            }
        }
    }
}
