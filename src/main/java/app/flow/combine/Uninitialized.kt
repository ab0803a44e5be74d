package app.flow.combine

/** Marks a source that has not delivered a value yet; a real value, null included, never equals it. */
internal val UNINITIALIZED: Any = Any()
