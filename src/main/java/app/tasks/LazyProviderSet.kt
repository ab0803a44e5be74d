package app.tasks

import inject.ValueProvider

/**
 * A set of dependency instances filled from providers: until [values] exists the providers wait
 * in [pendingProviders]; once it exists, each new provider's value goes straight into it.
 */
class LazyProviderSet(providers: Collection<ValueProvider>) {
    @JvmField
    var values: MutableSet<Any?>? = null

    @JvmField
    val pendingProviders: MutableSet<ValueProvider> = providers.toMutableSet()
}
