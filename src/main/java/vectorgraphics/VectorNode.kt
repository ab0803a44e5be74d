package vectorgraphics

/**
 * One node of a vector image: a group ([PathSegments]) or a path ([ShapeBrush]). Sealed, so the
 * two kinds are the only ones.
 */
sealed class VectorNode
