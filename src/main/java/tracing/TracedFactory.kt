package tracing

import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.tracing.FirebaseTrace

/**
 * The factory of [component], run inside a trace section named [name] (the component's name), so
 * the start-up trace shows how long each component takes to create. [kind] is the variant its
 * callers pick; 0, the traced factory, is the only one.
 */
class TracedFactory(
    @JvmField val kind: Int,
    private val name: String,
    private val component: Component<*>,
) : ComponentFactory<Any?> {
    override fun create(container: ComponentContainer): Any? {
        FirebaseTrace.pushTrace(name)
        try {
            return component.factory.create(container)
        } finally {
            FirebaseTrace.popTrace()
        }
    }
}
