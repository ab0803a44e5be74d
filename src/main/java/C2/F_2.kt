package C2

/**
 * The touch-interop filter's dispatch state ([b]): 1 while undecided, 2 once the down event was
 * handled by the view (the gesture goes to it), 3 once it was not.
 */
class F_2 {
    @JvmField
    var b: Int = 1
}
