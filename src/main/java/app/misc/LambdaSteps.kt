@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.misc

import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.material3.Typography
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints

// Library members under the names the compiled-form lambdas of this package read them by. Where
// the library keeps a member private, it is reached by reflection.

private fun Any.field(owner: Class<*>, name: String): Any? =
    owner.getDeclaredField(name).apply { isAccessible = true }.get(this)

/** Marks the pointer change as consumed. */
internal fun PointerInputChange.a() = consume()

/** The factory's item provider. */
internal val LazyLayoutItemContentFactory.b: () -> LazyLayoutItemProvider
    get() = itemProvider

/** The holder that keeps the saved state of the factory's items. */
internal val LazyLayoutItemContentFactory.a: SaveableStateHolder
    get() = field(LazyLayoutItemContentFactory::class.java, "saveableStateHolder") as SaveableStateHolder

/** The key of the cached item content. */
internal val LazyLayoutItemContentFactory.CachedItemContent.a: Any
    get() = key

/** The index the cached item content was last found at. */
internal var LazyLayoutItemContentFactory.CachedItemContent.c: Int
    get() = index
    set(value) {
        LazyLayoutItemContentFactory.CachedItemContent::class.java.getDeclaredField("index")
            .apply { isAccessible = true }.setInt(this, value)
    }

/** The packed value of the constraints. */
internal val Constraints.a: Long
    get() = value

/** The saver that saves and restores a saveable-state holder. */
internal val SaveableStateHolderImpl.Companion.d: Saver<SaveableStateHolderImpl, *>
    get() = this.Saver

/** The registry the holder hands values to that belong to no key. */
internal var SaveableStateHolderImpl.c: SaveableStateRegistry?
    get() = parentSaveableStateRegistry
    set(value) {
        parentSaveableStateRegistry = value
    }

/** The state of the saveable-state holder that a lazy layout's holder wraps. */
@Suppress("UNCHECKED_CAST")
internal val LazySaveableStateHolder.b: MutableState<SaveableStateHolder?>
    get() = field(LazySaveableStateHolder::class.java, "wrappedHolder\$delegate") as MutableState<SaveableStateHolder?>

/** The keys a lazy layout's holder has composed before. */
@Suppress("UNCHECKED_CAST")
internal val LazySaveableStateHolder.c: MutableSet<Any?>
    get() = field(LazySaveableStateHolder::class.java, "previouslyComposedKeys") as MutableSet<Any?>

/** The theme's large body text style. */
internal val Typography.j: TextStyle
    get() = bodyLarge

/** Whether the subcompose slot's content is active. */
internal val LayoutNodeSubcompositionsState.NodeState.f: MutableState<Boolean>
    get() = activeState

/** The node that brings the focused child into view as the scrollable scrolls. */
internal val androidx.compose.foundation.gestures.ScrollableNode.T: androidx.compose.foundation.gestures.ContentInViewNode
    get() = field(androidx.compose.foundation.gestures.ScrollableNode::class.java, "contentInViewNode")
        as androidx.compose.foundation.gestures.ContentInViewNode

/** The focused child the node keeps in view, or null when no child has focus. */
internal var androidx.compose.foundation.gestures.ContentInViewNode.M: androidx.compose.ui.layout.LayoutCoordinates?
    get() = field(androidx.compose.foundation.gestures.ContentInViewNode::class.java, "focusedChild")
        as androidx.compose.ui.layout.LayoutCoordinates?
    set(value) {
        androidx.compose.foundation.gestures.ContentInViewNode::class.java.getDeclaredField("focusedChild")
            .apply { isAccessible = true }.set(this, value)
    }

/** Whether the node's scroll direction is reversed. */
internal val androidx.compose.foundation.gestures.ContentInViewNode.I: Boolean
    get() = field(androidx.compose.foundation.gestures.ContentInViewNode::class.java, "reverseDirection") as Boolean

/** Adds [element] at the end of the vector. */
internal fun androidx.compose.runtime.collection.MutableVector<Any?>.b(element: Any?) = add(element)

/** The draw scope's context: its canvas, size and layer. */
internal fun androidx.compose.ui.graphics.drawscope.DrawScope.E(): androidx.compose.ui.graphics.drawscope.DrawContext =
    drawContext

/** The canvas the context draws on. */
internal fun androidx.compose.ui.graphics.drawscope.DrawContext.n(): androidx.compose.ui.graphics.Canvas = canvas

/** The layer the context draws into, if any. */
internal val androidx.compose.ui.graphics.drawscope.DrawContext.f: androidx.compose.ui.graphics.layer.GraphicsLayer?
    get() = graphicsLayer

/** What the layer draws its content with. */
@Suppress("UNCHECKED_CAST")
internal val androidx.compose.ui.platform.GraphicsLayerOwnerLayer.j_2:
    ((androidx.compose.ui.graphics.Canvas, androidx.compose.ui.graphics.layer.GraphicsLayer?) -> Unit)?
    get() = field(androidx.compose.ui.platform.GraphicsLayerOwnerLayer::class.java, "drawBlock")
        as ((androidx.compose.ui.graphics.Canvas, androidx.compose.ui.graphics.layer.GraphicsLayer?) -> Unit)?

/** The packed value of the size: width in the high 32 bits, height in the low 32. */
internal val androidx.compose.ui.unit.IntSize.a: Long
    get() = packedValue

private val lazyListState = androidx.compose.foundation.lazy.LazyListState::class.java

/** Whether the list can scroll forward. */
internal fun androidx.compose.foundation.lazy.LazyListState.c(): Boolean = canScrollForward

/** Whether the list can scroll backward. */
internal fun androidx.compose.foundation.lazy.LazyListState.a(): Boolean = canScrollBackward

/** Whether a lookahead pass has measured the list. */
internal val androidx.compose.foundation.lazy.LazyListState.a: Boolean
    get() = field(lazyListState, "hasLookaheadPassOccurred") as Boolean

/** The layout of the list after the lookahead pass, if there was one. */
internal val androidx.compose.foundation.lazy.LazyListState.b: androidx.compose.foundation.lazy.LazyListMeasureResult?
    get() = field(lazyListState, "postLookaheadLayoutInfo") as androidx.compose.foundation.lazy.LazyListMeasureResult?

/** The state holding the list's last measure result. */
@Suppress("UNCHECKED_CAST")
internal val androidx.compose.foundation.lazy.LazyListState.d: MutableState<androidx.compose.foundation.lazy.LazyListMeasureResult>
    get() = field(lazyListState, "layoutInfoState") as MutableState<androidx.compose.foundation.lazy.LazyListMeasureResult>

/** The scroll distance not yet consumed by a layout. */
internal var androidx.compose.foundation.lazy.LazyListState.f: Float
    get() = field(lazyListState, "scrollToBeConsumed") as Float
    set(value) {
        lazyListState.getDeclaredField("scrollToBeConsumed").apply { isAccessible = true }.setFloat(this, value)
    }

/** Takes [result] as the list's layout. */
internal fun androidx.compose.foundation.lazy.LazyListState.f(
    result: androidx.compose.foundation.lazy.LazyListMeasureResult,
    isLookingAhead: Boolean,
    visibleItemsStayedTheSame: Boolean
) = applyMeasureResult(result, isLookingAhead, visibleItemsStayedTheSame)

/** The state whose write makes the list place its items again. */
@Suppress("UNCHECKED_CAST")
internal val androidx.compose.foundation.lazy.LazyListState.v: MutableState<Unit>
    get() = field(lazyListState, "placementScopeInvalidator") as MutableState<Unit>

/** Tells the prefetcher the list scrolled by [delta] with [layoutInfo]. */
internal fun androidx.compose.foundation.lazy.LazyListState.g(
    delta: Float,
    layoutInfo: androidx.compose.foundation.lazy.LazyListMeasureResult
) {
    lazyListState.getDeclaredMethod(
        "notifyPrefetchOnScroll", Float::class.javaPrimitiveType,
        androidx.compose.foundation.lazy.LazyListLayoutInfo::class.java
    ).apply { isAccessible = true }.invoke(this, delta, layoutInfo)
}

/** The handle that makes the list measure again. */
internal val androidx.compose.foundation.lazy.LazyListState.m: androidx.compose.ui.layout.Remeasurement?
    get() = remeasurement

/** Measures the layout again. */
internal fun androidx.compose.ui.layout.Remeasurement.k() = forceRemeasure()

/** Moves the measured items by [delta] without measuring them again; false when that is not possible. */
internal fun androidx.compose.foundation.lazy.LazyListMeasureResult.d(delta: Int, updateAnimations: Boolean): Boolean =
    tryToApplyScrollWithoutRemeasure(delta, updateAnimations)
