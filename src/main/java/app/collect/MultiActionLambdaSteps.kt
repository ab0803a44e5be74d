@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE")

package app.collect

import android.graphics.RectF
import android.widget.EdgeEffect
import androidx.compose.foundation.AbstractClickableNode
import androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect
import androidx.compose.foundation.BorderCache
import androidx.compose.foundation.BorderModifierNode
import androidx.compose.foundation.FocusedBoundsObserverNode
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.draw.BuildDrawCacheParams
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState
import androidx.compose.ui.node.findNearestAncestor
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.CancellableContinuation
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

// The library members that MultiActionLambda's Compose steps use under their compiled names.
// Most are private to their classes, so they are reached by reflection.

private fun field(owner: Class<*>, name: String): Field =
    owner.getDeclaredField(name).apply { isAccessible = true }

private fun method(owner: Class<*>, name: String, vararg params: Class<*>): Method =
    owner.getDeclaredMethod(name, *params).apply { isAccessible = true }

private fun Method.call(target: Any?, vararg args: Any?): Any? =
    try {
        invoke(target, *args)
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }

/** The pointer-event coroutine's pending wait for the next event; cleared once it is handled. */
var AwaitPointerEventScope.f: CancellableContinuation<*>?
    get() = field(javaClass, "pointerAwaiter").get(this) as CancellableContinuation<*>?
    set(value) = field(javaClass, "pointerAwaiter").set(this, value)

/** Cancels the wait with [cause]. */
fun CancellableContinuation<*>.k(cause: Throwable) {
    cancel(cause)
}

/** The packed value of the size: width in the high 32 bits, height in the low 32. */
val IntSize.a: Long
    get() = packedValue

/** The overscroll effect's container size (a packed `Size`). */
var AndroidEdgeEffectOverscrollEffect.p: Long
    get() = field(AndroidEdgeEffectOverscrollEffect::class.java, "containerSize").getLong(this)
    set(value) = field(AndroidEdgeEffectOverscrollEffect::class.java, "containerSize").setLong(this, value)

private fun AndroidEdgeEffectOverscrollEffect.edgeEffect(getter: String): EdgeEffect {
    val wrapper = field(AndroidEdgeEffectOverscrollEffect::class.java, "edgeEffectWrapper").get(this)!!
    return method(wrapper.javaClass, getter).call(wrapper) as EdgeEffect
}

/** The top edge effect. */
val AndroidEdgeEffectOverscrollEffect.c: EdgeEffect get() = edgeEffect("getOrCreateTopEffect")

/** The bottom edge effect. */
val AndroidEdgeEffectOverscrollEffect.d: EdgeEffect get() = edgeEffect("getOrCreateBottomEffect")

/** The left edge effect. */
val AndroidEdgeEffectOverscrollEffect.e: EdgeEffect get() = edgeEffect("getOrCreateLeftEffect")

/** The right edge effect. */
val AndroidEdgeEffectOverscrollEffect.f: EdgeEffect get() = edgeEffect("getOrCreateRightEffect")

/** The top edge's effect for the opposite direction. */
val AndroidEdgeEffectOverscrollEffect.h: EdgeEffect get() = edgeEffect("getOrCreateTopEffectNegation")

/** The bottom edge's effect for the opposite direction. */
val AndroidEdgeEffectOverscrollEffect.i: EdgeEffect get() = edgeEffect("getOrCreateBottomEffectNegation")

/** The left edge's effect for the opposite direction. */
val AndroidEdgeEffectOverscrollEffect.j_2: EdgeEffect get() = edgeEffect("getOrCreateLeftEffectNegation")

/** The right edge's effect for the opposite direction. */
val AndroidEdgeEffectOverscrollEffect.k_2: EdgeEffect get() = edgeEffect("getOrCreateRightEffectNegation")

/** Stops a running overscroll animation. */
fun AndroidEdgeEffectOverscrollEffect.i() {
    method(AndroidEdgeEffectOverscrollEffect::class.java, "stopOverscrollAnimation").call(this)
}

/** Lets the edge effects animate back to rest. */
fun AndroidEdgeEffectOverscrollEffect.e() {
    method(AndroidEdgeEffectOverscrollEffect::class.java, "animateToRelease").call(this)
}

/** The border's cache of its offscreen bitmap, canvas, draw scope and path. */
var BorderModifierNode.I: BorderCache?
    get() = field(BorderModifierNode::class.java, "borderCache").get(this) as BorderCache?
    set(value) = field(BorderModifierNode::class.java, "borderCache").set(this, value)

/** The border width, in dp. */
val BorderModifierNode.J: Float
    get() = field(BorderModifierNode::class.java, "width").getFloat(this)

/** The brush the border is drawn with. */
val BorderModifierNode.K: Brush
    get() = field(BorderModifierNode::class.java, "brush").get(this) as Brush

/** The shape the border follows. */
val BorderModifierNode.L: Shape
    get() = field(BorderModifierNode::class.java, "shape").get(this) as Shape

/** The cached bitmap. */
var BorderCache.a: ImageBitmap?
    get() = field(BorderCache::class.java, "imageBitmap").get(this) as ImageBitmap?
    set(value) = field(BorderCache::class.java, "imageBitmap").set(this, value)

/** The canvas that draws into the cached bitmap. */
var BorderCache.b: Canvas?
    get() = field(BorderCache::class.java, "canvas").get(this) as Canvas?
    set(value) = field(BorderCache::class.java, "canvas").set(this, value)

/** The draw scope used on the cached canvas. */
var BorderCache.c: CanvasDrawScope?
    get() = field(BorderCache::class.java, "canvasDrawScope").get(this) as CanvasDrawScope?
    set(value) = field(BorderCache::class.java, "canvasDrawScope").set(this, value)

/** The reused border path. */
var BorderCache.d: Path?
    get() = field(BorderCache::class.java, "borderPath").get(this) as Path?
    set(value) = field(BorderCache::class.java, "borderPath").set(this, value)

/** The outline of the shape for the packed [size]. */
fun Shape.a(size: Long, layoutDirection: LayoutDirection, density: Density): Outline =
    createOutline(Size(size), layoutDirection, density)

/** The path's bounds. */
fun Path.c(): Rect = getBounds()

/** Empties the path. */
fun Path.e() {
    reset()
}

/** Sets this path to [path1] combined with [path2] by the operation numbered [operation]. */
fun Path.d(path1: Path, path2: Path, operation: Int): Boolean = op(path1, path2, PathOperation(operation))

/** Adds [roundRect], clockwise for direction 0 and counter-clockwise otherwise. */
fun Path.b(roundRect: RoundRect, direction: Int) {
    addRoundRect(
        roundRect,
        if (direction == 0) Path.Direction.Clockwise else Path.Direction.CounterClockwise
    )
}

/** The platform path under the Compose path. */
val Path.a: android.graphics.Path
    get() = (this as AndroidPath).internalPath

/** The rectangle the Android path keeps for adding rectangles. */
var Path.b: RectF?
    get() = field(AndroidPath::class.java, "rectF").get(this) as RectF?
    set(value) = field(AndroidPath::class.java, "rectF").set(this, value)

/** The left edge. */
val Rect.a: Float get() = left

/** The top edge. */
val Rect.b: Float get() = top

/** The right edge. */
val Rect.c: Float get() = right

/** The bottom edge. */
val Rect.d: Float get() = bottom

/** The width. */
fun Rect.c(): Float = width

/** The height. */
fun Rect.b(): Float = height

/** The top-left corner radius. */
val RoundRect.e: CornerRadius get() = topLeftCornerRadius

/** The top-right corner radius. */
val RoundRect.f: CornerRadius get() = topRightCornerRadius

/** The bottom-right corner radius. */
val RoundRect.g: CornerRadius get() = bottomRightCornerRadius

/** The bottom-left corner radius. */
val RoundRect.h: CornerRadius get() = bottomLeftCornerRadius

/** The width. */
fun RoundRect.b(): Float = width

/** The height. */
fun RoundRect.a(): Float = height

/** The bitmap's config, as its number. */
fun ImageBitmap.a(): Int = config.value

/** The platform bitmap under the Compose bitmap. */
val ImageBitmap.a: android.graphics.Bitmap
    get() = (this as AndroidImageBitmap).bitmap

/** Saves the canvas state. */
fun Canvas.m() {
    save()
}

/** Restores the last saved canvas state. */
fun Canvas.k() {
    restore()
}

/** The draw scope's parameters: density, layout direction, canvas and size. */
val CanvasDrawScope.b: CanvasDrawScope.DrawParams
    get() = drawParams

/** The draw scope's context. */
val CanvasDrawScope.e: DrawContext
    get() = drawContext

/** The draw scope's size (packed). */
fun CanvasDrawScope.c(): Long = size.packedValue

/** The draw scope's center (packed). */
fun CanvasDrawScope.W(): Long = center.packedValue

/** The density drawn with. */
var CanvasDrawScope.DrawParams.a: Density
    get() = density
    set(value) {
        density = value
    }

/** The layout direction drawn with. */
var CanvasDrawScope.DrawParams.b: LayoutDirection
    get() = layoutDirection
    set(value) {
        layoutDirection = value
    }

/** The canvas drawn on. */
var CanvasDrawScope.DrawParams.c: Canvas
    get() = canvas
    set(value) {
        canvas = value
    }

/** The size drawn in (packed). */
var CanvasDrawScope.DrawParams.d: Long
    get() = size.packedValue
    set(value) {
        size = Size(value)
    }

/** The context in its transform role (kind 0). */
val DrawContext.e: S0.e_2
    get() = S0.e_2(this, 0)

/** The context's size (packed). */
fun DrawContext.r(): Long = size.packedValue

/** The context's canvas. */
fun DrawContext.n(): Canvas = canvas

/** Sets the context's size (packed). */
fun DrawContext.G(size: Long) {
    this.size = Size(size)
}

/** The parameters the cache was built for. */
val CacheDrawScope.b: BuildDrawCacheParams
    get() = cacheParams

/** The density of the cache scope. */
fun CacheDrawScope.b(): Float = density

/** Draws [block] with the content: the cached drawing's result. */
fun CacheDrawScope.a(block: (ContentDrawScope) -> Unit): DrawResult = onDrawWithContent(block)

/** The size the cache was built for (packed). */
fun BuildDrawCacheParams.c(): Long = size.packedValue

/** Whether the clickable node is enabled. */
val AbstractClickableNode.I: Boolean
    get() = method(AbstractClickableNode::class.java, "getEnabled").call(this) as Boolean

/** The clickable node's click action. */
@Suppress("UNCHECKED_CAST")
val AbstractClickableNode.K: () -> Unit
    get() = method(AbstractClickableNode::class.java, "getOnClick").call(this) as () -> Unit

/** Whether the observer node is attached. */
val FocusedBoundsObserverNode.F_3: Boolean
    get() = this.node.isAttached

/** The observer's callback for the focused bounds. */
@Suppress("UNCHECKED_CAST")
val FocusedBoundsObserverNode.G: (LayoutCoordinates?) -> Unit
    get() = field(FocusedBoundsObserverNode::class.java, "onPositioned").get(this) as (LayoutCoordinates?) -> Unit

/** The nearest ancestor node that was made with the traversal [key]. */
fun FocusedBoundsObserverNode.e(key: Any): Any? = findNearestAncestor(key)

/** The scroll position's state. */
val ScrollState.a: MutableIntState
    get() = field(ScrollState::class.java, "value\$delegate").get(this) as MutableIntState

/** The state of the largest scroll position. */
val ScrollState.d: MutableIntState
    get() = field(ScrollState::class.java, "_maxValueState").get(this) as MutableIntState

/** The fraction of a pixel scrolled but not yet applied. */
var ScrollState.e: Float
    get() = field(ScrollState::class.java, "accumulator").getFloat(this)
    set(value) = field(ScrollState::class.java, "accumulator").setFloat(this, value)

/** The state's value. */
fun MutableIntState.j(): Int = intValue

/** Sets the state's value. */
fun MutableIntState.k(value: Int) {
    intValue = value
}

/** The slot ids composed after the lookahead pass, in order. */
val LayoutNodeSubcompositionsState.F: MutableVector<Any?>
    @Suppress("UNCHECKED_CAST")
    get() = field(LayoutNodeSubcompositionsState::class.java, "postLookaheadComposedSlotIds").get(this) as MutableVector<Any?>

/** How many of those slots the current pass has used. */
val LayoutNodeSubcompositionsState.m: Int
    get() = field(LayoutNodeSubcompositionsState::class.java, "currentPostLookaheadIndex").getInt(this)

/** The position of [element] in the vector, or -1. */
fun MutableVector<Any?>.j(element: Any?): Int = indexOf(element)

/**
 * Fills a rectangle of the packed [size] at the origin with [color] in [scope], combined by the
 * blend mode numbered [blendMode]; [defaults] is the compiled call's mask of defaulted arguments.
 */
fun androidx.compose.ui.graphics.drawscope.DrawScope.Companion.B(
    blendMode: Float,
    @Suppress("UNUSED_PARAMETER") defaults: Int,
    color: androidx.compose.ui.graphics.Color,
    size: Long,
    scope: androidx.compose.ui.graphics.drawscope.DrawScope,
) {
    scope.drawRect(color = color, size = Size(size), blendMode = androidx.compose.ui.graphics.BlendMode(blendMode.toInt()))
}

/**
 * Draws [path] in [scope] with [brush], in [style] (filled when null). The bits of [defaults]
 * take the default alpha (4) and blend mode (32); the one call that keeps its own blend mode
 * passes none, because it draws the mask that cuts the doubled stroke's outer half away
 * (destination-out).
 */
fun androidx.compose.ui.graphics.drawscope.DrawScope.Companion.O(
    scope: androidx.compose.ui.graphics.drawscope.DrawScope,
    path: Path,
    brush: Brush,
    alpha: Float,
    style: androidx.compose.ui.graphics.drawscope.DrawStyle?,
    defaults: Int,
) {
    scope.drawPath(
        path,
        brush,
        alpha = if (defaults and 4 != 0) 1f else alpha,
        style = style ?: androidx.compose.ui.graphics.drawscope.Fill,
        blendMode = if (defaults and 32 != 0) {
            androidx.compose.ui.graphics.drawscope.DrawScope.DefaultBlendMode
        } else {
            androidx.compose.ui.graphics.BlendMode.DstOut
        },
    )
}
