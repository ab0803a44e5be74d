@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package P0

/** The platform's default font family. */
typealias b_2 = androidx.compose.ui.text.font.DefaultFontFamily
