@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package M1

import androidx.datastore.core.Message
import java.util.concurrent.CancellationException

/**
 * Steps of a data store's write actor ([b]): an update message the actor never handled fails its
 * waiting caller with the actor's cause, or with a cancellation when the scope simply ended.
 */
object M_2 {
    @JvmField
    val b: (Any?, Any?) -> Unit = { message, cause ->
        (message as Message.Update<*>).ack.completeExceptionally(
            cause as Throwable? ?: CancellationException("DataStore scope was cancelled before updateData could complete")
        )
    }
}
