package androidx.lifecycle

/**
 * A default lifecycle observer in compiled form: [c], [l], [a], [m] and [b] are its create,
 * start, resume, stop and destroy callbacks.
 */
interface j : DefaultLifecycleObserver {
    fun c(owner: E_2) = onCreate(owner)

    fun l(owner: E_2) = onStart(owner)

    fun a(owner: E_2) = onResume(owner)

    fun m(owner: E_2) = onStop(owner)

    fun b(owner: E_2) = onDestroy(owner)
}
