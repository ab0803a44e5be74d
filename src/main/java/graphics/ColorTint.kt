package graphics

import androidx.compose.ui.graphics.Color

/**
 * A Compose color as compiled code boxes it: its packed [value] (see `Color.value`), with the
 * channel reads of a packed color in the companion.
 */
class ColorTint(val value: Long) {
    companion object {
        /** The red channel of the packed [color], in its color space. */
        @JvmStatic
        fun red(color: Long): Float = Color(color.toULong()).red

        /** The green channel of the packed [color], in its color space. */
        @JvmStatic
        fun green(color: Long): Float = Color(color.toULong()).green

        /** The blue channel of the packed [color], in its color space. */
        @JvmStatic
        fun blue(color: Long): Float = Color(color.toULong()).blue

        /** The alpha of the packed [color]. */
        @JvmStatic
        fun alpha(color: Long): Float = Color(color.toULong()).alpha
    }
}
