package app.callbacks

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * An intent handed to a bound service for processing, with the completion its sender waits on;
 * the posted timeout task ends the wait when the service takes too long.
 */
class GestureOwner(
    @JvmField val request: Intent,
) {
    @JvmField val completion: TaskCompletionSource<Void?> = TaskCompletionSource()
}
