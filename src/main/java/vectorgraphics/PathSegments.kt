/*
 * A vector node holding a name, offsets, scales, a rotation, pivot values and two node lists.
 * equals and hashCode both use all ten properties. Iteration is handed to a CompositeIterator
 * built over this node.
 */
package vectorgraphics

import app.functional.CompositeIterator

class PathSegments(
    val name: String,
    val offsetX: Float,
    val offsetY: Float,
    val scaleX: Float,
    val scaleY: Float,
    val rotation: Float,
    val pivotX: Float,
    val pivotY: Float,
    val nodes: List<VectorNode>,
    val clipNodes: List<VectorNode>,
) : VectorNode(), Iterable<VectorNode> {
    /**
     * Checks the name, then the seven floats with ==, then both lists, and returns false at the
     * first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PathSegments) return false
        if (name != other.name) return false
        if (offsetX == other.offsetX && offsetY == other.offsetY && scaleX == other.scaleX &&
            scaleY == other.scaleY && rotation == other.rotation && pivotX == other.pivotX &&
            pivotY == other.pivotY
        ) {
            if (nodes != other.nodes) return false
            if (clipNodes != other.clipNodes) return false
            return true
        }
        return false
    }

    /**
     * Folds each property into the result with the multiply-by-31 scheme, in declaration order.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + offsetX.hashCode()
        result = 31 * result + offsetY.hashCode()
        result = 31 * result + scaleX.hashCode()
        result = 31 * result + scaleY.hashCode()
        result = 31 * result + rotation.hashCode()
        result = 31 * result + pivotX.hashCode()
        result = 31 * result + pivotY.hashCode()
        result = 31 * result + nodes.hashCode()
        result = 31 * result + clipNodes.hashCode()
        return result
    }

    /**
     * The unchecked cast assumes the iterator yields only VectorNode values; any other element
     * fails only where it is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<VectorNode> = CompositeIterator(this) as Iterator<VectorNode>
}
