@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package colorspace

import androidx.compose.ui.graphics.colorspace.ColorModel

/**
 * A [ColorSpace]'s model, held packed as Compose's [ColorModel] packs it: compared and named
 * through that class.
 */
object ColorModelUtils {
    fun isSame(model: Long, other: Long): Boolean = ColorModel(model) == ColorModel(other)

    /** "Rgb", "Xyz", "Lab", "Cmyk" or "Unknown", as Compose names the model. */
    fun nameOf(model: Long): String = ColorModel(model).toString()
}
