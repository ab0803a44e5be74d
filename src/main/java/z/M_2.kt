@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package z

import androidx.compose.foundation.FocusedBoundsObserverNode

/** The traversal key of the focused-bounds observer nodes ([a]), by which a node finds its parent. */
object M_2 {
    @JvmField
    val a: Any = FocusedBoundsObserverNode.TraverseKey
}
