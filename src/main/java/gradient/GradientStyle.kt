package gradient

/**
 * The colours of a shimmer gradient: the [baseColor] at its edges, the [highlightColor] across
 * its middle, both drawn at [alpha] (0 to 1) of their own opacity.
 */
data class GradientStyle(val baseColor: Int, val highlightColor: Int, val alpha: Float)
