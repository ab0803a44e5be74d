package animation

/** A fixed-size vector of float components that an animation moves through, one per dimension. */
interface AnimVector {
    fun size(): Int

    fun entry(index: Int): Float

    fun setEntry(index: Int, value: Float)

    /** A new vector of the same size, every component zero. */
    fun newVector(): AnimVector
}
