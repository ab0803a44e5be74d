@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package P0

/** A generic font family (serif, sans-serif, monospace, cursive), known by its name. */
typealias m_2 = androidx.compose.ui.text.font.GenericFontFamily
