package carousel.decor

import com.google.android.material.carousel.CarouselLayoutManager

// The carousel's layout steps that TicketGroupDecoration's debug mode (the keyline lines) reads,
// under the names its compiled form calls them by. The layout manager keeps its orientation
// helper, a package-private Material class, private; its bounds are reached by reflection, as the
// pager adapter's steps are in app.observers.

/**
 * One keyline of the carousel as the debug mode keeps them: its position ([loc]), its offset
 * position ([locOffset]) and how much of an item it masks ([mask]).
 */
class DebugLine(val loc: Float, val locOffset: Float, val mask: Float)

/** Whether the carousel scrolls horizontally. */
internal fun CarouselLayoutManager.T0(): Boolean = isHorizontal

/** The carousel's orientation helper, for the bounds of its parent. */
internal val CarouselLayoutManager.J: OrientationBounds
    get() = OrientationBounds(
        CarouselLayoutManager::class.java.getDeclaredField("orientationHelper").apply { isAccessible = true }.get(this)!!,
    )

/** The parent bounds a carousel orientation helper gives, as floats for drawing. */
internal class OrientationBounds(private val helper: Any) {
    private fun bound(name: String): Float =
        (helper.javaClass.superclass.getDeclaredMethod(name).apply { isAccessible = true }.invoke(helper) as Int).toFloat()

    /** The parent's top. */
    fun j(): Float = bound("getParentTop")

    /** The parent's bottom. */
    fun f(): Float = bound("getParentBottom")

    /** The parent's left. */
    fun g(): Float = bound("getParentLeft")

    /** The parent's right. */
    fun h(): Float = bound("getParentRight")
}
