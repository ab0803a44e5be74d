@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package c0

/** A modifier made by `Modifier.composed`, whose factory builds the real modifier in the composition. */
typealias g_2 = androidx.compose.ui.ComposedModifier
