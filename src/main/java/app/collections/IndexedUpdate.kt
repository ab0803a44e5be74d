package app.collections

/** A value together with the index of the source it came from. */
typealias IndexedUpdate = IndexedValue<Any?>
