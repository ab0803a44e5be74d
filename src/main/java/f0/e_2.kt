@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package f0

/** A modifier node that takes part in drag and drop. */
typealias e_2 = androidx.compose.ui.draganddrop.DragAndDropNode
