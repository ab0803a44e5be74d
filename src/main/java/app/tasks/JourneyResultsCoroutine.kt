package app.tasks

import inject.ProviderHandler
import inject.ValueProvider

/**
 * An optional dependency that may be provided later: [delegate] stays [NOT_PROVIDED] until the
 * provider arrives (once), and [handler] is the callback waiting for it.
 */
class JourneyResultsCoroutine(
    @JvmField var handler: ProviderHandler?,
    @JvmField var delegate: ValueProvider,
) : ValueProvider {

    override fun get(): Any? = delegate.get()

    companion object {
        /** The delegate while nothing was provided: it provides nothing. */
        @JvmField
        val NOT_PROVIDED: ValueProvider = ValueProvider { null }
    }
}
