package inject

/** A lazily made dependency: Firebase's component provider, of any value type. */
typealias ValueProvider = com.google.firebase.inject.Provider<Any?>
