@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package P0

/** A resolved typeface that no longer changes, and whether it may be cached. */
typealias u_2 = androidx.compose.ui.text.font.TypefaceResult.Immutable
