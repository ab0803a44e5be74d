package app.misc

/**
 * A Kotlin function posted as a [Runnable] (to a view's queue); running it calls [function].
 * [kind] names the posting site, as in the other numbered actions.
 */
class FunctionAction(private val function: () -> Unit, private val kind: Int) : Runnable {
    override fun run() {
        function()
    }
}
