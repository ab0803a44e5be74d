@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package P0

/** A request for a typeface: font family, weight, style and synthesis (Compose's font resolver). */
typealias t_2 = androidx.compose.ui.text.font.TypefaceRequest
