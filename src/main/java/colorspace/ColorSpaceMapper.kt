/*
 * Wraps an Rgb space's original transfer functions as a one-argument function. Variant 0 clamps
 * the input to the space's range and then applies eotfOrig; any other variant applies oetfOrig and
 * clamps its output.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package colorspace

import kotlin.jvm.internal.Lambda
import mathutil.NumberRanges
import androidx.compose.ui.graphics.colorspace.Rgb as RgbColorSpace

class ColorSpaceMapper(
    val space: RgbColorSpace,
    val variant: Int
) : Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        when (variant) {
            0 -> {
                // A non-Number value throws ClassCastException; with a range of 0 to 1, an input
                // of 1.3 becomes 1.0 before the transfer.
                val v = (value as Number).toDouble()
                val c = space
                return c.eotfOrig.invoke(NumberRanges.clamp(v, c.min, c.max).toDouble())
            }
            else -> {
                val v = (value as Number).toDouble()
                val c = space
                return NumberRanges.clamp(c.oetfOrig.invoke(v), c.min, c.max).toDouble()
            }
        }
    }
}

// Rgb keeps one range for all three components; the library gives it out per component.
private val RgbColorSpace.min: Float get() = getMinValue(0)
private val RgbColorSpace.max: Float get() = getMaxValue(0)
