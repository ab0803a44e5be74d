package executors

import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * A future completed from outside: [value] is null while pending and is set once (by
 * [futures.FutureSupport]); [done] is released when it completes. A failure is held as a
 * [Failure].
 */
class DelegateFuture : Future<Any?> {
    @Volatile
    @JvmField
    var value: Any? = null

    @JvmField
    val done = CountDownLatch(1)

    /** The value of a future that failed. */
    class Failure(@JvmField val exception: Throwable)

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean = false

    override fun isCancelled(): Boolean = false

    override fun isDone(): Boolean = value != null

    override fun get(): Any? {
        done.await()
        return result()
    }

    override fun get(timeout: Long, unit: TimeUnit): Any? {
        if (!done.await(timeout, unit)) throw TimeoutException()
        return result()
    }

    private fun result(): Any? = when (val v = value) {
        is Failure -> throw ExecutionException(v.exception)
        is CancellationException -> throw v
        futures.FutureSupport.NULL_VALUE -> null
        else -> v
    }
}
