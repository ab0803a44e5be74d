/*
 * Callable that takes no arguments and does nothing when invoked.
 */
package app.routecard

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
