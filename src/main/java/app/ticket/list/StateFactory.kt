/*
 * Builds the adapter's lazy states: kind 0 gives a FooterState, and any other value gives a
 * HeaderState.
 */
package app.ticket.list

class StateFactory private constructor(private val kind: Int) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> FooterState()
            else -> HeaderState()
        }

    companion object {
        val headerFactory = StateFactory(1)
        val footerFactory = StateFactory(0)
    }
}
