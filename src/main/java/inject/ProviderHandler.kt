package inject

/** Called once a deferred dependency's provider is available: Firebase's deferred handler. */
typealias ProviderHandler = com.google.firebase.inject.Deferred.DeferredHandler<Any?>
