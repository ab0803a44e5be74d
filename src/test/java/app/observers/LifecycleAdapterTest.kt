/*
 * Checks how LifecycleAdapter passes a LifecycleRegistry's events on. With an observer
 * implementing j plus an extra C_2, each event reaches j's matching callback first and the extra
 * observer second. With a plain object, it calls the methods annotated with OnLifecycleEvent. The
 * DEPRECATION suppression covers that annotation.
 */
@file:Suppress("DEPRECATION")

package app.observers

import androidx.lifecycle.C_2
import androidx.lifecycle.E_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.j
import androidx.lifecycle.t_2
import org.junit.Assert.assertEquals
import org.junit.Test

class LifecycleAdapterTest {
    private class Owner : LifecycleOwner {
        /**
         * createUnsafe skips the registry's main-thread check, so a plain JUnit test can drive
         * states directly.
         */
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    private class Recording : j {
        val calls = mutableListOf<String>()
        override fun onCreate(owner: LifecycleOwner) { calls += "create" }
        override fun onStart(owner: LifecycleOwner) { calls += "start" }
        override fun onResume(owner: LifecycleOwner) { calls += "resume" }
        override fun onPause(owner: LifecycleOwner) { calls += "pause" }
        override fun onStop(owner: LifecycleOwner) { calls += "stop" }
        override fun onDestroy(owner: LifecycleOwner) { calls += "destroy" }
    }

    class Annotated {
        val calls = mutableListOf<String>()

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun started() { calls += "start" }

        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        fun any(owner: LifecycleOwner, event: Lifecycle.Event) { calls += "any:" + event.name }
    }

    @Test
    fun defaultObserverHearsEachEventThenTheExtraObserver() {
        val owner = Owner()
        val observer = Recording()
        val extra = object : C_2 {
            // The extra observer writes into the same list, so the expected order interleaves the
            // calls of both observers.
            override fun g(source: E_2, event: t_2) { observer.calls += "extra:" + event.name }
        }
        owner.registry.addObserver(LifecycleAdapter(observer, extra))
        // Jumping straight to RESUMED dispatches ON_CREATE, ON_START and ON_RESUME in order.
        // Dropping back to CREATED dispatches ON_PAUSE then ON_STOP, and no ON_DESTROY.
        owner.registry.currentState = Lifecycle.State.RESUMED
        owner.registry.currentState = Lifecycle.State.CREATED
        assertEquals(listOf("create", "extra:ON_CREATE", "start", "extra:ON_START", "resume", "extra:ON_RESUME",
            "pause", "extra:ON_PAUSE", "stop", "extra:ON_STOP"), observer.calls)
    }

    @Test
    fun annotatedMethodsRunForTheirEventAndForAny() {
        val owner = Owner()
        val target = Annotated()
        owner.registry.addObserver(LifecycleAdapter(target))
        owner.registry.currentState = Lifecycle.State.STARTED
        // Here "start" comes before "any:ON_START": for the same event, the method for that event
        // runs ahead of the ON_ANY one.
        assertEquals(listOf("any:ON_CREATE", "start", "any:ON_START"), target.calls)
    }
}
