@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package m0

/** A graphics layer that content is recorded into and drawn from. */
typealias b_2 = androidx.compose.ui.graphics.layer.GraphicsLayer
