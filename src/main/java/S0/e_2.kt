@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package S0

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawContext

/**
 * A value [e] with the [kind] of role it plays, one class for several roles: a font family's
 * loaded typeface, a found Kotlin class, or (kind 0) a draw context whose transform it applies
 * ([D] translates, [C] scales about a pivot).
 */
class e_2(@JvmField val e: Any?, @JvmField val kind: Int) {
    /** Moves the origin of the draw context by ([left], [top]). */
    fun D(left: Float, top: Float) {
        (e as DrawContext).transform.translate(left, top)
    }

    /** Scales the draw context by ([scaleX], [scaleY]) about the packed [pivot]. */
    fun C(scaleX: Float, scaleY: Float, pivot: Long) {
        (e as DrawContext).transform.scale(scaleX, scaleY, Offset(pivot))
    }
}
