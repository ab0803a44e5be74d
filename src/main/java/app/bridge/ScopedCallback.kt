package app.bridge

import app.di.AppComponent
import app.di.ApplicationScope

/**
 * The view-model graph's builder that MainComponent hands to the view-model factory: it is bound
 * to the app [component] and the activity-retained [scope] the view models are built in. [kind] 13
 * is the same selector AppApplication gives its UiCallbackHolder.
 */
class ScopedCallback(
    @JvmField val kind: Int,
    @JvmField val component: AppComponent,
    @JvmField val scope: ApplicationScope
)
