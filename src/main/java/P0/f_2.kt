@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package P0

/** Compose's font family resolver, which resolves typeface requests through its cache. */
typealias f_2 = androidx.compose.ui.text.font.FontFamilyResolverImpl
