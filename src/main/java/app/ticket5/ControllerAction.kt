/*
 * A zero-argument function object that refreshes its controller when invoked.
 */
package app.ticket5

import kotlin.jvm.internal.Lambda

import app.transit.paging.RefreshController

class ControllerAction(
    private val controller: RefreshController,
    private val kind: Int
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Every kind, whether 0, 1 or any other value, ends in the same refresh() call.
        when (kind) {
            0 -> controller.refresh()
            1 -> controller.refresh()
            else -> controller.refresh()
        }
    }
}
