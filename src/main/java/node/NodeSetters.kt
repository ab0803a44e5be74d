@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package node

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

/** The factory and setters of Compose UI's layout node, as compiled layout code uses them. */
object NodeSetters {
    /** Makes a new layout node. */
    @JvmField
    val factory: () -> ComposeUiNode = ComposeUiNode.Constructor

    /** Sets the node's measure policy. */
    @JvmField
    val setMeasurePolicy: ComposeUiNode.(MeasurePolicy) -> Unit = ComposeUiNode.SetMeasurePolicy

    /** Sets the composition locals the node resolves. */
    @JvmField
    val setLocals: ComposeUiNode.(CompositionLocalMap) -> Unit = ComposeUiNode.SetResolvedCompositionLocals

    /** Sets the node's composite key hash. */
    @JvmField
    val setKeyHash: ComposeUiNode.(Int) -> Unit = ComposeUiNode.SetCompositeKeyHash
}
