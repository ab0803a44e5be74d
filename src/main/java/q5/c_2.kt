@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package q5

/** What a mouse selection gesture reports to (start, drag, extend, done), in Compose's text selection. */
typealias c_2 = androidx.compose.foundation.text.selection.MouseSelectionObserver
