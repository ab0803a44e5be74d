package extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's view binding, made by [bind] from the fragment's view on first read and dropped
 * when the view is destroyed, so no binding outlives the view it holds.
 */
class FragmentViewBinding<T : Any>(
    private val fragment: Fragment,
    private val bind: (View) -> T,
) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }
        val viewLifecycle = fragment.viewLifecycleOwner.lifecycle
        val made = bind(fragment.requireView())
        viewLifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                binding = null
            }
        })
        binding = made
        return made
    }
}

/** The fragment's view binding, made by [bind] (usually a generated binding's `bind`). */
fun <T : Any> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBinding(this, bind)

/** The view binding of [fragment], made by [binder]. */
fun <T : Any> bind(fragment: Fragment, binder: (View) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBinding(fragment, binder)
