package inject

import android.view.View
import dagger.hilt.android.internal.managers.ViewComponentManager

/** The Hilt component manager of a custom view. */
typealias ComponentManager = ViewComponentManager

/** The component manager of [view], a view without fragment bindings (as the realtime views). */
fun ComponentManager(view: View): ComponentManager = ViewComponentManager(view, false)
