@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package b1

/** The view a `Popup` shows its content in, placed in its own window above the anchor. */
typealias t_2 = androidx.compose.ui.window.PopupLayout
