/*
 * Supplies the ViewModelProvider.Factory for a fragment's view models. It prefers the default
 * factory of a lazily resolved ViewModelStoreOwner and otherwise falls back to the fragment's own
 * default factory.
 */
package no.calvadex.mobile.activity.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultViewModelFactoryProvider(
    private val fragment: Fragment,
    private val viewModelOwner: Lazy<ViewModelStoreOwner>,
    private val kind: Int
) : () -> ViewModelProvider.Factory {
    // Every kind resolves the factory the same way.
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value forces the lazy owner, so this must only run once that owner can be
        // produced.
        val storeOwner = viewModelOwner.value
        if (storeOwner is HasDefaultViewModelProviderFactory) {
            val defaultFactory = storeOwner.defaultViewModelProviderFactory
            if (defaultFactory != null) {
                return defaultFactory
            }
        }
        // Used when the owner lacks HasDefaultViewModelProviderFactory or its default factory is
        // null.
        return fragment.defaultViewModelProviderFactory
    }
}
