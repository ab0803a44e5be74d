@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package P0

/** The platform's typeface factory: default and generic (named) families. */
typealias r_2 = androidx.compose.ui.text.font.PlatformTypefaces
