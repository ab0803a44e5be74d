package savedstate

/** The registry of saved state a component restores from. */
typealias StateRegistry = androidx.savedstate.SavedStateRegistry
