@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package V0

/** A text decoration: underline, line-through, both or none. */
typealias j = androidx.compose.ui.text.style.TextDecoration
