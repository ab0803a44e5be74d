package dependencies

/** The container a Firebase component factory reads its dependencies from. */
typealias DependencyContainer = com.google.firebase.components.ComponentContainer
