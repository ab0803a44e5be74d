@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package u0

/** Compose's nested-scroll modifier node, whose coroutine scope its dispatcher is given. */
typealias g_2 = androidx.compose.ui.input.nestedscroll.NestedScrollNode
