/*
 * Builds, once per source and destination pair, a 3x3 matrix that takes linear source RGB to
 * linear destination RGB, adapting between white points when they differ. transformColor applies
 * that matrix to each color. A color is decoded to linear light with the source's eotf, multiplied
 * by the matrix, re-encoded with the destination's oetf, and packed into the destination space
 * with its alpha unchanged.
 */
package colorspace

import graphics.ColorTint
import graphics.ComposeColor

/**
 * A connector that converts from one RGB color space to another
 * taking into account the white point of each color space.
 */
class AdaptedRgbConnector(
    val source: RgbColorSpace,
    val destination: RgbColorSpace,
    renderIntent: Int
) : ColorConnector(
    destination,
    source,
    destination,
    null
) {

    /**
     * Column-major 3x3 matrix, read in transformColor as t[row + 3 * column].
     */
    val transform: FloatArray

    init {
        val srcWhitePoint = source.whitePoint
        val dstWhitePoint = destination.whitePoint

        // Equal white points skip adaptation entirely and take the plain fromXyz times toXyz
        // product below.
        transform = if (!ChromaticAdaptationUtils.compare(srcWhitePoint, dstWhitePoint)) {
            var srcXyzFull = source.toXyzMatrix
            var dstXyzInv = destination.fromXyzMatrix

            // Adapt to the reference white point if needed.
            if (!ChromaticAdaptationUtils.compare(srcWhitePoint, ChromaticAdaptationUtils.referenceWhitePoint)) {
                // Prepends the source-white-to-reference adaptation, so srcXyzFull yields XYZ
                // relative to the reference white; copyOf(3) hands the call a new array rather
                // than the shared reference one.
                srcXyzFull = ChromaticAdaptationUtils.mul3x3(
                    ChromaticAdaptationUtils.chromaticAdaptation(
                        WhitePointAdaptation.standard.matrix,
                        srcWhitePoint.toXyz(),
                        ChromaticAdaptationUtils.referenceWhitePointXyz.copyOf(3)
                    ), srcXyzFull
                )
            }

            if (!ChromaticAdaptationUtils.compare(dstWhitePoint, ChromaticAdaptationUtils.referenceWhitePoint)) {
                val adaptationTransform = ChromaticAdaptationUtils.chromaticAdaptation(
                    WhitePointAdaptation.standard.matrix,
                    dstWhitePoint.toXyz(),
                    ChromaticAdaptationUtils.referenceWhitePointXyz.copyOf(3)
                )
                // Adapts destination XYZ to the reference white and inverts the product, giving a
                // map from reference-white XYZ back to destination RGB.
                dstXyzInv = ChromaticAdaptationUtils.inverse3x3(
                    ChromaticAdaptationUtils.mul3x3(adaptationTransform, destination.toXyzMatrix)
                )
            }

            if (renderIntent == 3) {
                // Apply chromatic definition to source XYZ pre-transform. This scales the source XYZ values to the appropriate
                // range for the destination white point.

                val srcWhite = srcWhitePoint.toXyz()
                val dstWhite = dstWhitePoint.toXyz()
                // Scales each XYZ axis by source white over destination white; for example, X
                // values of 0.9 and 1.0 give a scale of 0.9 on X.
                val scale = floatArrayOf(
                    srcWhite[0] / dstWhite[0],
                    srcWhite[1] / dstWhite[1],
                    srcWhite[2] / dstWhite[2]
                )
                srcXyzFull =
                    ChromaticAdaptationUtils.mul3x3Diag(scale, srcXyzFull)
            }

            // Applied right to left: source RGB goes to reference XYZ, then to destination RGB.
            ChromaticAdaptationUtils.mul3x3(dstXyzInv, srcXyzFull)
        } else {
            ChromaticAdaptationUtils.mul3x3(destination.fromXyzMatrix, source.toXyzMatrix)
        }
    }

    override fun transformColor(color: Long): Long {
        val r = ColorTint.red(color)
        val g = ColorTint.green(color)
        val b = ColorTint.blue(color)
        val a = ColorTint.alpha(color)

        // Move to linear space
        val srcTransferParams = source.eotfFunc
        val srcR = srcTransferParams.invoke(r.toDouble()).toFloat()
        val srcG = srcTransferParams.invoke(g.toDouble()).toFloat()
        val srcB = srcTransferParams.invoke(b.toDouble()).toFloat()

        // Transform to destination RGB space using the adaptation matrix

        val t = transform
        val dstR = t[0] * srcR + t[3] * srcG + t[6] * srcB
        val dstG = t[1] * srcR + t[4] * srcG + t[7] * srcB
        val dstB = t[2] * srcR + t[5] * srcG + t[8] * srcB

        // Move to encoded space
        val dstTransferFunction = destination.oetfFunc

        val vR = dstTransferFunction.invoke(dstR.toDouble()).toFloat()
        val vG = dstTransferFunction.invoke(dstG.toDouble()).toFloat()
        val vB = dstTransferFunction.invoke(dstB.toDouble()).toFloat()

        return ComposeColor.pack(vR, vG, vB, a, destination)
    }
}
