package app.callbacks

import com.google.android.gms.tasks.TaskCompletionSource

/**
 * A request handed to a bound service; [completion]'s task finishes once the service is done with
 * it, which lets its timeout be cancelled.
 */
class ServiceRequest {
    @JvmField
    val completion = TaskCompletionSource<Void?>()
}
