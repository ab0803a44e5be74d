package completion

import executors.DelegateFuture
import futures.FutureSupport

/** Completes [future] from the task that computes it; [fail] ends it with an exception. */
class FutureCompleter(@JvmField val future: DelegateFuture) {
    fun fail(e: Throwable) {
        if (FutureSupport.ATOMIC_HELPER.casValue(future, null, DelegateFuture.Failure(e))) {
            FutureSupport.complete(future)
        }
    }
}
