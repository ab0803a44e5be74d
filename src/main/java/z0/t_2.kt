@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package z0

/** The state a subcompose layout keeps per slot: its content, composition and whether it is active. */
typealias t_2 = androidx.compose.ui.layout.LayoutNodeSubcompositionsState.NodeState
