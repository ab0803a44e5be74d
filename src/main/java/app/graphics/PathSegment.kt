package app.graphics

import android.graphics.Path
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * One command of SVG path data: its letter ([type]) and the numbers after it ([params]). A command
 * may repeat, so [params] can hold several groups of the command's numbers.
 */
class PathSegment(val type: Char, val params: FloatArray) {

    /** A deep copy: the copy's numbers can change without touching [other]. */
    constructor(other: PathSegment) : this(other.type, other.params.copyOf())

    companion object {
        /**
         * Adds the SVG elliptical arc from ([x0], [y0]), the path's current point, to ([x1], [y1])
         * as cubic Béziers. [rx] and [ry] are the radii, [rotation] the x-axis rotation in degrees;
         * the flags choose which of the four candidate arcs is drawn, as in SVG's "A" command.
         */
        fun addArc(
            path: Path, x0: Float, y0: Float, x1: Float, y1: Float,
            rx: Float, ry: Float, rotation: Float, largeArc: Boolean, sweep: Boolean
        ) {
            // SVG draws nothing for an arc that ends where it starts, and a straight line when a
            // radius is zero.
            if (x0 == x1 && y0 == y1) return
            if (rx == 0f || ry == 0f) {
                path.lineTo(x1, y1)
                return
            }
            val phi = Math.toRadians(rotation.toDouble())
            val cosPhi = cos(phi)
            val sinPhi = sin(phi)
            // The start point in the ellipse's own axes, relative to the chord's midpoint.
            val dx = (x0 - x1) / 2.0
            val dy = (y0 - y1) / 2.0
            val px = cosPhi * dx + sinPhi * dy
            val py = -sinPhi * dx + cosPhi * dy
            var a = abs(rx.toDouble())
            var b = abs(ry.toDouble())
            // Radii too small to reach the end point are scaled up until they just do.
            val lambda = (px * px) / (a * a) + (py * py) / (b * b)
            if (lambda > 1.0) {
                val scale = sqrt(lambda)
                a *= scale
                b *= scale
            }
            val numerator = a * a * b * b - a * a * py * py - b * b * px * px
            val denominator = a * a * py * py + b * b * px * px
            var coefficient = sqrt(maxOf(0.0, numerator / denominator))
            if (largeArc == sweep) coefficient = -coefficient
            val cxPrime = coefficient * a * py / b
            val cyPrime = -coefficient * b * px / a
            val cx = cosPhi * cxPrime - sinPhi * cyPrime + (x0 + x1) / 2.0
            val cy = sinPhi * cxPrime + cosPhi * cyPrime + (y0 + y1) / 2.0
            val startAngle = atan2((py - cyPrime) / b, (px - cxPrime) / a)
            val endAngle = atan2((-py - cyPrime) / b, (-px - cxPrime) / a)
            var sweepAngle = endAngle - startAngle
            if (sweep && sweepAngle < 0) sweepAngle += 2 * Math.PI
            if (!sweep && sweepAngle > 0) sweepAngle -= 2 * Math.PI
            // Each Bézier covers at most a quarter turn, where the approximation stays close.
            val count = maxOf(1, ceil(abs(sweepAngle) / (Math.PI / 2) - 1e-9).toInt())
            val step = sweepAngle / count
            val handle = 4.0 / 3.0 * tan(step / 4)
            var angle = startAngle
            var startX = x0.toDouble()
            var startY = y0.toDouble()
            var startDx = -a * cosPhi * sin(angle) - b * sinPhi * cos(angle)
            var startDy = -a * sinPhi * sin(angle) + b * cosPhi * cos(angle)
            for (i in 0 until count) {
                angle += step
                val cosAngle = cos(angle)
                val sinAngle = sin(angle)
                var endX = cx + a * cosPhi * cosAngle - b * sinPhi * sinAngle
                var endY = cy + a * sinPhi * cosAngle + b * cosPhi * sinAngle
                // The last piece ends exactly on the given point, free of rounding drift.
                if (i == count - 1) {
                    endX = x1.toDouble()
                    endY = y1.toDouble()
                }
                val endDx = -a * cosPhi * sinAngle - b * sinPhi * cosAngle
                val endDy = -a * sinPhi * sinAngle + b * cosPhi * cosAngle
                path.cubicTo(
                    (startX + handle * startDx).toFloat(), (startY + handle * startDy).toFloat(),
                    (endX - handle * endDx).toFloat(), (endY - handle * endDy).toFloat(),
                    endX.toFloat(), endY.toFloat()
                )
                startX = endX
                startY = endY
                startDx = endDx
                startDy = endDy
            }
        }
    }
}
