package Z

/** The registry that saveable values register their providers with. */
typealias j = androidx.compose.runtime.saveable.SaveableStateRegistry
