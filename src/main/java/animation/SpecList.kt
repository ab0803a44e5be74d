package animation

/** The float animation used for each dimension of an [AnimVector], by index. */
interface SpecList {
    fun get(index: Int): FloatSpec
}
