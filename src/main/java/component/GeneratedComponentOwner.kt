package component

import dagger.hilt.internal.GeneratedComponentManager

/** A view or class that hands out its Hilt component ([GeneratedComponentManager.generatedComponent]). */
typealias GeneratedComponentOwner = GeneratedComponentManager<Any>
