package app.insets

/** The soft keyboard's show/hide control, under the name the input runner uses for it. */
typealias SoftKeyboardControl = androidx.core.view.SoftwareKeyboardControllerCompat
