@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package W7

/** The collector a `flow { }` builder emits through, which checks that emissions stay in the collecting coroutine. */
typealias y_2 = kotlinx.coroutines.flow.internal.SafeCollector<*>
