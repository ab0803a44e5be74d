@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package T2

/** The font resolver's cache of typeface requests and their results. */
typealias b_2 = androidx.compose.ui.text.font.TypefaceRequestCache
