@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package B0

/**
 * The setter a layout node's property is updated with after the node is emitted (such as
 * `ComposeUiNode.SetCompositeKeyHash`): it receives the node and the new value.
 */
typealias i_2 = Function2<androidx.compose.ui.node.ComposeUiNode, Int, Unit>
