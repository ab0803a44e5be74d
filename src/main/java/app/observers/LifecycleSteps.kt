@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.observers

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LegacySavedStateHandleController
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.savedstate.SavedStateRegistry
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder

// The steps LifecycleAdapter takes, under the names its compiled form calls them by. The pager
// adapter keeps its fragment manager and its placing step package-private; they are reached by
// reflection.

/** Stops [observer] from hearing this lifecycle's events. */
internal fun Lifecycle.b(observer: LifecycleObserver) = removeObserver(observer)

/** Whether the manager has saved its state, after which no fragment transaction may run. */
internal fun FragmentManager.Q(): Boolean = isStateSaved

/** The fragment manager the pager adapter adds its page fragments to. */
internal val FragmentStateAdapter.fragmentManager: FragmentManager
    get() = FragmentStateAdapter::class.java.getDeclaredField("mFragmentManager")
        .apply { isAccessible = true }
        .get(this) as FragmentManager

/** Puts the fragment of [holder]'s page into the holder's frame. */
internal fun FragmentStateAdapter.placeFragmentInViewHolder(holder: FragmentViewHolder) {
    FragmentStateAdapter::class.java.getDeclaredMethod("placeFragmentInViewHolder", FragmentViewHolder::class.java)
        .apply { isAccessible = true }
        .invoke(this, holder)
}

/**
 * Has the registry recreate the saved-state handles of the component's view models when it is
 * recreated, as the view-model saved-state support registers itself.
 */
internal fun SavedStateRegistry.scheduleRecreation() {
    runOnNextRecreation(LegacySavedStateHandleController.OnRecreation::class.java)
}
