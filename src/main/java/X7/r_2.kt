@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package X7

/** A coroutine that runs a scoping function's block, such as `coroutineScope`. */
typealias r_2 = kotlinx.coroutines.internal.ScopeCoroutine<*>
