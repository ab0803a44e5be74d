package app.flow

import kotlinx.coroutines.flow.StateFlow

/**
 * The read-only face of a state flow: it passes [state]'s value and collection through and hides
 * its setters. [kind] is the variant number the builder passes.
 */
class ReadOnlyFlow(private val state: StateFlow<Any?>, val kind: Int) : StateFlow<Any?> by state
