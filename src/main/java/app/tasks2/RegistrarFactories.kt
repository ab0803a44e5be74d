package app.tasks2

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar

/** Runs the factory of the registrar's component at [index] in its component list. */
private fun ComponentRegistrar.createComponent(index: Int, container: ComponentContainer): Any? =
    components[index].factory.create(container)

/**
 * The data-transport registrar's component factories under their compiled names: [c] makes the
 * default transport factory, [b] the one for the legacy backend, [a] the one for the current
 * backend.
 */
object TransportFactories {
    @JvmStatic
    fun a(container: ComponentContainer): Any? = TransportRegistrar().createComponent(2, container)

    @JvmStatic
    fun b(container: ComponentContainer): Any? = TransportRegistrar().createComponent(1, container)

    @JvmStatic
    fun c(container: ComponentContainer): Any? = TransportRegistrar().createComponent(0, container)
}

/** The installations registrar's one component factory under its compiled name. */
object InstallationsFactories {
    @JvmStatic
    fun a(container: ComponentContainer): Any? =
        FirebaseInstallationsRegistrar().createComponent(0, container)
}

// The sessions registrar is internal to its library; the components service finds it by name as
// well.
private fun sessionsRegistrar(): ComponentRegistrar =
    Class.forName("com.google.firebase.sessions.FirebaseSessionsRegistrar")
        .getDeclaredConstructor().newInstance() as ComponentRegistrar

/**
 * The sessions registrar's component factories under their compiled names, in the order the
 * registrar lists its components: [a] the sessions object, [b] the session generator, [c] the
 * event publisher, [d] the settings, [e] the datastore, [f] the lifecycle-service binder.
 */
object SessionsFactories {
    @JvmStatic
    fun a(container: ComponentContainer): Any? = sessionsRegistrar().createComponent(0, container)

    @JvmStatic
    fun b(container: ComponentContainer): Any? = sessionsRegistrar().createComponent(1, container)

    @JvmStatic
    fun c(container: ComponentContainer): Any? = sessionsRegistrar().createComponent(2, container)

    @JvmStatic
    fun d(container: ComponentContainer): Any? = sessionsRegistrar().createComponent(3, container)

    @JvmStatic
    fun e(container: ComponentContainer): Any? = sessionsRegistrar().createComponent(4, container)

    @JvmStatic
    fun f(container: ComponentContainer): Any? = sessionsRegistrar().createComponent(5, container)
}
