package C

/**
 * Where a Row's or a Column's measure step put the children from [b] up to, not including, [d]
 * (see [P_2]): [a] is the container's size across the main axis and [c] each child's position
 * along it, counted from [b].
 */
class N_2(
    @JvmField val a: Int,
    @JvmField val b: Int,
    @JvmField val c: IntArray,
    @JvmField val d: Int,
)
