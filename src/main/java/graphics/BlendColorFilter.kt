@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package graphics

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter

/**
 * Compiled-form construction of Compose's `BlendModeColorFilter`: the packed [color] blended by
 * the blend mode numbered [blendMode] (5 is SrcIn). [platformFilter] is the platform filter the
 * compiled code built for the same color and mode; the public constructor builds its own equal
 * one, by SDK level.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun BlendColorFilter(color: Long, blendMode: Int, platformFilter: android.graphics.ColorFilter): ColorFilter =
    BlendModeColorFilter(Color(color.toULong()), BlendMode(blendMode))
