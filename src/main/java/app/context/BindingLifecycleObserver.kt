package app.context

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Watches a fragment for its [FragmentBindingDelegate]: from the fragment's creation on it follows
 * each view lifecycle, and when a view is destroyed the delegate's cached binding is dropped, so
 * the next view gets a binding of its own.
 */
class BindingLifecycleObserver(private val delegate: FragmentBindingDelegate<*>) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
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
