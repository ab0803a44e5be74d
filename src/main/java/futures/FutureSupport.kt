package futures

import executors.DelegateFuture
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * The steps that complete a [DelegateFuture]: a null result is stored as [NULL_VALUE] (null
 * means pending), [ATOMIC_HELPER] sets the value only if it still holds the expected one, and
 * [complete] releases the threads waiting for it.
 */
object FutureSupport {
    @JvmField
    val NULL_VALUE: Any = Any()

    @JvmField
    val ATOMIC_HELPER = AtomicHelper()

    @JvmStatic
    fun complete(future: DelegateFuture) {
        future.done.countDown()
    }

    /** Compare-and-set on a future's value. */
    class AtomicHelper {
        private val updater = AtomicReferenceFieldUpdater.newUpdater(
            DelegateFuture::class.java, Any::class.java, "value"
        )

        fun casValue(future: DelegateFuture, expect: Any?, update: Any?): Boolean =
            updater.compareAndSet(future, expect, update)
    }
}
