package app.bridge

import androidx.lifecycle.SavedStateHandle
import app.di.AppComponent
import app.di.ApplicationScope
import app.di.ProviderHolder
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder

/**
 * The view-model graph's builder that MainComponent hands to the view-model factory: it is bound
 * to the app [component] and the activity-retained [scope] the view models are built in. [kind] 13
 * is the same selector AppApplication gives its UiCallbackHolder.
 */
class ScopedCallback(
    @JvmField val kind: Int,
    @JvmField val component: AppComponent,
    @JvmField val scope: ApplicationScope
) : ViewModelComponentBuilder {
    // The graph's view models take neither the saved state nor the lifecycle.
    override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this

    override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

    override fun build(): ViewModelComponent = ProviderHolder(component, scope)
}
