@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package translation

/** The Compose content-capture manager that takes a view's translations. */
typealias TranslationTarget = androidx.compose.ui.contentcapture.AndroidContentCaptureManager
