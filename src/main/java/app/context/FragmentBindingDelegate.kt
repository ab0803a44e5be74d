package app.context

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

/**
 * Lazily creates a view binding for a [Fragment]'s view and caches it.
 */
class FragmentBindingDelegate<BindingType : ViewBinding>(
    private val fragment: Fragment,
    private val viewBinder: (View) -> BindingType
) {
    private var cachedBinding: BindingType? = null

    init {
        fragment.lifecycle.addObserver(BindingLifecycleObserver(this))
    }

    fun getBinding(thisRef: Fragment, property: KProperty<*>): BindingType {
        // A cached binding is returned without checking the view state. The lifecycle observer is
        // expected to clear it.
        cachedBinding?.let {
            return it
        }

        // A view lifecycle owner that has already reached DESTROYED fails this check. That stops a
        // binding being made for a view that has been torn down.
        if (!fragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            throw IllegalStateException(
                "Should not attempt to get bindings when Fragment views are destroyed."
            )
        }

        // The binding is created from the fragment's current view. requireView throws if that view
        // is null.
        val view = thisRef.requireView()
        viewBinder(view).let {
            cachedBinding = it
            return it
        }
    }

    /** The binding, as [getBinding]: lets a fragment hold it as a delegated property. */
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): BindingType = getBinding(thisRef, property)

    /** Drops the cached binding; [BindingLifecycleObserver] calls it when the view is destroyed. */
    fun clearBinding() {
        cachedBinding = null
    }
}
