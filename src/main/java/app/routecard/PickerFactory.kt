/*
 * Each invocation creates a new object: for mode 0 a value listener on the controller, otherwise a
 * result handler for the host's owner.
 */
package app.routecard

import kotlin.jvm.internal.Lambda

class PickerFactory(private val container: FragmentController, private val mode: Int) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return when (mode) {
            0 -> PickerValueListener(container, 0)
            else -> ActivityResultHandler(container.host.owner)
        }
    }
}
