package androidx.lifecycle

/**
 * A lifecycle event observer in compiled form: the lifecycle calls [onStateChanged], which hands
 * the event to [g].
 */
interface C_2 : LifecycleEventObserver {
    fun g(source: E_2, event: t_2)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) = g(source, event)
}
