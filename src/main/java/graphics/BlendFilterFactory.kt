@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package graphics

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidColorFilter

/** Makes the platform color filter of a Compose blend-mode filter (API 29 and later). */
class BlendFilterFactory private constructor() {

    /** The platform filter that blends the packed [color] by the blend mode numbered [blendMode]. */
    fun create(color: Long, blendMode: Int): android.graphics.ColorFilter =
        BlendModeColorFilter(Color(color.toULong()), BlendMode(blendMode)).asAndroidColorFilter()

    companion object {
        @JvmField
        val INSTANCE = BlendFilterFactory()
    }
}
