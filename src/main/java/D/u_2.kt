package D

/**
 * State of a ripple's overlay layer (the hover, focus and drag highlight drawn under the ripple):
 * whether it is clipped to the bounds, where its alpha values come from, its animated alpha and the
 * interactions that currently show it.
 */
class u_2 {
    /** Clipped to the drawing bounds. */
    @JvmField
    var a_3: Boolean = false

    /** State holding the ripple alpha values. */
    @JvmField
    var b: Any? = null

    /** Animatable alpha of the layer, starting at 0. */
    @JvmField
    var c: Any? = null

    /** Interactions that currently show the layer, oldest first. */
    @JvmField
    var d: MutableList<Any?> = ArrayList()
}
