/*
 * A vector node holding a name, colour stops, an ARGB colour, two optional brushes, alpha, start
 * and end coordinates, a tile mode, a filter quality and two radii. It is compared and hashed by
 * all fourteen values. equals returns false at the first field that differs.
 */
package vectorgraphics

import androidx.compose.ui.graphics.Brush

class ShapeBrush(
    val name: String,
    val stops: List<Any>,
    val colorArgb: Int,
    val brush: Brush?,
    val alpha: Float,
    val secondBrush: Brush?,
    val startX: Float,
    val startY: Float,
    val tileMode: Int,
    val filterQuality: Int,
    val endX: Float,
    val endY: Float,
    val radius: Float,
    val focalRadius: Float,
) : VectorNode() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This compares runtime classes instead of using is, so an instance of a subclass never
        // equals a ShapeBrush.
        if (other == null || ShapeBrush::class.java != other.javaClass) return false
        other as ShapeBrush
        if (name != other.name) return false
        if (brush != other.brush) return false
        // Each nested check that fails falls through to the final return false; this covers alpha,
        // the start point, the end point, the radii and the colour.
        if (alpha == other.alpha) {
            if (secondBrush != other.secondBrush) return false
            if (startX == other.startX && startY == other.startY) {
                if (tileMode != other.tileMode) return false
                if (filterQuality != other.filterQuality) return false
                if (endX == other.endX && endY == other.endY && radius == other.radius &&
                    focalRadius == other.focalRadius && colorArgb == other.colorArgb
                ) {
                    // Stops are compared last, with List equality, so the same stops in a
                    // different order make two brushes unequal.
                    if (stops != other.stops) return false
                    return true
                }
            }
        }
        return false
    }

    /**
     * Covers the same fields as equals. A null brush or null second brush adds 0 before the next
     * multiply by 31.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + stops.hashCode()
        result = 31 * result + (brush?.hashCode() ?: 0)
        result = 31 * result + alpha.hashCode()
        result = 31 * result + (secondBrush?.hashCode() ?: 0)
        result = 31 * result + startX.hashCode()
        result = 31 * result + startY.hashCode()
        result = 31 * result + tileMode.hashCode()
        result = 31 * result + filterQuality.hashCode()
        result = 31 * result + endX.hashCode()
        result = 31 * result + endY.hashCode()
        result = 31 * result + radius.hashCode()
        result = 31 * result + focalRadius.hashCode()
        result = 31 * result + colorArgb.hashCode()
        return result
    }
}
