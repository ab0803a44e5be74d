@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package l0

/** The scope a draw step draws in: its size, its canvas and the layer it draws into. */
typealias d_2 = androidx.compose.ui.graphics.drawscope.DrawScope
