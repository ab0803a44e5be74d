package q1

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.ColorFilter
import androidx.annotation.RequiresApi

/**
 * Builds the colour filter that tints with one colour under a framework blend mode (API 29 on).
 */
object TintFilters {
    @JvmStatic
    @RequiresApi(29)
    fun createFilter(color: Int, blendMode: BlendMode): ColorFilter = BlendModeColorFilter(color, blendMode)
}
