package app.compose

import app.theme.ColorTokens

/** The app theme's colours that the compiled-form screens read directly, as packed colours. */
object ColorPalette {
    /** The content (text) colour on a filled button: the theme's on-primary colour. */
    @JvmStatic
    val buttonContent: Long
        get() = ColorTokens.onPrimaryColor
}
