@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package t6

/** One element of a coroutine context. */
typealias g_2 = kotlin.coroutines.CoroutineContext.Element
