@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package a1

/** The view group that hosts an Android view inside a Compose layout. */
typealias i_2 = androidx.compose.ui.viewinterop.AndroidViewHolder
