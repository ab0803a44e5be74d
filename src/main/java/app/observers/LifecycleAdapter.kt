/*
 * A lifecycle observer that receives every event through `g(source, event)` and branches on
 * `kind`, reading `target` and `extra` as different types in each branch. The secondary
 * constructors fix the kind: an adapter and holder give 0, a `j` observer gives 2, and a lone
 * target gives 4 together with callback info looked up per class from `g_2.c`. Kinds 1 and 3 have
 * no dedicated constructor and are built with the primary one. Kinds 0 and 1 pass the observer to
 * `source.lifecycle.b` once they act, and kind 3 passes it to `b` on `target`. Kinds 2 and 4 act
 * on every event.
 */
package app.observers

import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.C_2
import androidx.lifecycle.E_2
import androidx.lifecycle.e_2
import androidx.lifecycle.g_2
import androidx.lifecycle.j
import androidx.lifecycle.t_2
import androidx.lifecycle.v_2
import androidx.viewpager2.adapter.FragmentStateAdapter as PagerFragmentAdapter
import savedstate.StateRegistry

/**
 * Lifecycle observer whose [kind] selects the behaviour: 0 places a pending fragment once its
 * holder is attached, 1 removes a callback on destroy, 2 forwards events to a default observer,
 * 3 schedules a recreation on start, anything else invokes the handlers registered for [target].
 */
class LifecycleAdapter(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
) : C_2 {

    constructor(defaultLifecycleObserver: j, extra: C_2?) : this(2, defaultLifecycleObserver, extra)

    constructor(target: Any) : this(4, target, callbackInfoFor(target))

    constructor(adapter: PagerFragmentAdapter, holder: PageViewHolder) : this(0, holder, adapter)

    /**
     * Every branch casts `target` and `extra` to the types its kind needs, so a mismatched
     * construction fails here with ClassCastException.
     */
    override fun g(source: E_2, event: t_2) {
        when (kind) {
            0 -> {
                val adapter = extra as PagerFragmentAdapter
                // While `fragmentManager.Q()` is true the branch does nothing, so a later event
                // tries again.
                if (!adapter.fragmentManager.Q()) {
                    source.lifecycle.b(this)
                    val holder = target as PageViewHolder
                    val container: View = holder.itemView as FrameLayout
                    // The fragment is placed only if the holder's FrameLayout is already attached
                    // to a window. Otherwise nothing is placed in this call, even though the
                    // observer was already passed to `b`.
                    if (container.isAttachedToWindow) {
                        adapter.placeFragmentInViewHolder(holder)
                    }
                }
            }

            // Kind 1 ignores every event except ON_DESTROY. On ON_DESTROY it removes the Runnable
            // in `extra` from the Handler in `target`.
            1 -> if (event == t_2.ON_DESTROY) {
                (target as Handler).removeCallbacks(extra as Runnable)
                source.lifecycle.b(this)
            }

            // Each concrete event is mapped to one method of the `j` observer, and then the same
            // event is passed on to `extra` when it is not null.
            2 -> {
                target as j
                when (event){
                    // ON_ANY is rejected because only concrete events are expected to be delivered
                    // to this adapter.
                    t_2.ON_ANY -> throw IllegalArgumentException(
                        "ON_ANY must not been send by anybody"
                    )
                    t_2.ON_RESUME -> target.a(source)
                    t_2.ON_START -> target.l(source)
                    t_2.ON_STOP -> target.m(source)
                    t_2.ON_DESTROY -> target.b(source)
                    t_2.ON_CREATE -> target.c(source)
                    t_2.ON_PAUSE -> target.onPause(source)
                }
                (extra as C_2?)?.g(source, event)
            }

            // Only ON_START acts. The observer is first passed to `b` on the `v_2` target, and
            // then recreation is scheduled on the StateRegistry.
            3 -> if (event == t_2.ON_START) {
                (target as v_2).b(this)
                (extra as StateRegistry).scheduleRecreation()
            }

            else -> {
                // `handlers` maps each event to a list, and either list may be absent, so the
                // casts allow null.
                val handlers = (extra as e_2).a
                e_2.a(handlers[event] as List<*>?, source, event, target)
                // Handlers registered for ON_ANY run after the event-specific ones for every
                // event, so both lists see, for example, an ON_STOP.
                e_2.a(handlers[t_2.ON_ANY] as List<*>?, source, event, target)
            }
        }
    }

    companion object {
        // Looks up the cached callback info for the target's class, creating it when missing.
        private fun callbackInfoFor(target: Any): e_2 {
            val cache = g_2.c
            val type = target.javaClass
            // On a cache miss the info is built by `cache.a(type, null)`, so the lookup for a
            // class is shared by all later targets of that class.
            val cached = cache.a[type] as e_2?
            return cached ?: cache.a(type, null)
        }
    }
}
