package app.context

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Keeps a [FragmentBindingDelegate]'s cached binding to the fragment's current view: from the
 * fragment's creation on it follows each view the fragment gets, and drops the binding when that
 * view is destroyed, so the next read binds the new view.
 */
class BindingLifecycleObserver(private val delegate: FragmentBindingDelegate<*>) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        // The delegate adds this observer to its fragment's own lifecycle.
        val fragment = owner as Fragment
        fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewOwner ->
            viewOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    delegate.clearBinding()
                }
            })
        }
    }
}
