@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package P0

/** A font family made from one typeface that is already loaded. */
typealias n_2 = androidx.compose.ui.text.font.LoadedFontFamily
