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

/** The text of the field value, with its spans. */
internal val androidx.compose.ui.text.input.TextFieldValue.a_3: androidx.compose.ui.text.AnnotatedString
    get() = annotatedString

/** The selection of the field value. */
internal val androidx.compose.ui.text.input.TextFieldValue.b: androidx.compose.ui.text.TextRange
    get() = selection

/** The plain text of the annotated string. */
internal val androidx.compose.ui.text.AnnotatedString.b: String
    get() = text

/** The field's last text layout, if it was laid out. */
internal fun androidx.compose.foundation.text.LegacyTextFieldState.d() = layoutResult

/** The paint the field's selection is drawn with. */
internal val androidx.compose.foundation.text.LegacyTextFieldState.v: androidx.compose.ui.graphics.Paint
    get() = highlightPaint

/** The text layout the proxy wraps. */
internal val androidx.compose.foundation.text.TextLayoutResultProxy.a: androidx.compose.ui.text.TextLayoutResult
    get() = value

/** The offset in the transformed text that [offset] in the original text maps to. */
internal fun androidx.compose.ui.text.input.OffsetMapping.n(offset: Int): Int = originalToTransformed(offset)

/** The input the text was laid out from. */
internal val androidx.compose.ui.text.TextLayoutResult.a: androidx.compose.ui.text.TextLayoutInput
    get() = layoutInput

/** The paragraphs of the laid-out text. */
internal val androidx.compose.ui.text.TextLayoutResult.b: androidx.compose.ui.text.MultiParagraph
    get() = multiParagraph

/** The packed size of the laid-out text: width in the high 32 bits, height in the low 32. */
internal val androidx.compose.ui.text.TextLayoutResult.c: Long
    get() = size.packedValue

/** The intrinsic measures of the paragraphs, with the text they were measured for. */
internal val androidx.compose.ui.text.MultiParagraph.a_3: androidx.compose.ui.text.MultiParagraphIntrinsics
    get() = intrinsics

/** Whether the text had more lines than it may show. */
internal val androidx.compose.ui.text.MultiParagraph.c: Boolean
    get() = didExceedMaxLines

/** The width of the paragraphs. */
internal val androidx.compose.ui.text.MultiParagraph.d: Float
    get() = width

/** The height of the paragraphs. */
internal val androidx.compose.ui.text.MultiParagraph.e: Float
    get() = height

/** Each paragraph with the range of the text it holds. */
internal val androidx.compose.ui.text.MultiParagraph.h: List<androidx.compose.ui.text.ParagraphInfo>
    get() = paragraphInfoList

/** The text the intrinsics were measured for. */
internal val androidx.compose.ui.text.MultiParagraphIntrinsics.e: androidx.compose.ui.text.AnnotatedString
    get() = annotatedString

/** How text that does not fit is shown. */
internal val androidx.compose.ui.text.TextLayoutInput.f: androidx.compose.ui.text.style.TextOverflow
    get() = overflow

/** The style the text was laid out with. */
internal val androidx.compose.ui.text.TextLayoutInput.b: androidx.compose.ui.text.TextStyle
    get() = style

/** The character-level part of the style. */
internal val androidx.compose.ui.text.TextStyle.a: androidx.compose.ui.text.SpanStyle
    get() = toSpanStyle()

/** The decoration of the span style, if set. */
internal val androidx.compose.ui.text.SpanStyle.m: androidx.compose.ui.text.style.TextDecoration?
    get() = textDecoration

/** The shadow of the span style, if set. */
internal val androidx.compose.ui.text.SpanStyle.n: androidx.compose.ui.graphics.Shadow?
    get() = shadow

/** The draw style of the span style, if set. */
internal val androidx.compose.ui.text.SpanStyle.p: androidx.compose.ui.graphics.drawscope.DrawStyle?
    get() = drawStyle

/** The color or brush the span style paints text with. */
internal val androidx.compose.ui.text.SpanStyle.a: androidx.compose.ui.text.style.TextForegroundStyle
    get() = textForegroundStyle

/** The brush of the foreground style, if it paints with one. */
internal fun androidx.compose.ui.text.style.TextForegroundStyle.c(): androidx.compose.ui.graphics.Brush? = brush

/** The alpha of the foreground style. */
internal fun androidx.compose.ui.text.style.TextForegroundStyle.a(): Float = alpha

/** The color of the foreground style. */
internal fun androidx.compose.ui.text.style.TextForegroundStyle.b(): androidx.compose.ui.graphics.Color = this.color

/** No decoration. */
internal val androidx.compose.ui.text.style.TextDecoration.Companion.b: androidx.compose.ui.text.style.TextDecoration
    get() = None

/** Draws [path] with [paint]. */
internal fun androidx.compose.ui.graphics.Canvas.b(path: androidx.compose.ui.graphics.Path, paint: androidx.compose.ui.graphics.Paint) =
    drawPath(path, paint)

/** Saves the canvas's matrix and clip. */
internal fun androidx.compose.ui.graphics.Canvas.m() = save()

/** Restores the canvas's last saved matrix and clip. */
internal fun androidx.compose.ui.graphics.Canvas.k() = restore()

/** The actor's queue of messages. */
@Suppress("UNCHECKED_CAST")
internal val androidx.datastore.core.SimpleActor<*>.c: kotlinx.coroutines.channels.Channel<Any?>
    get() = field(androidx.datastore.core.SimpleActor::class.java, "messageQueue") as kotlinx.coroutines.channels.Channel<Any?>

/** Closes the channel with [cause]; [cancel] false keeps the queued elements for receivers. */
@Suppress("UNUSED_PARAMETER")
internal fun kotlinx.coroutines.channels.Channel<Any?>.i(cause: Throwable?, cancel: Boolean): Boolean = close(cause)

/** The next queued element, or the failure the channel hands back when it has none. */
internal fun kotlinx.coroutines.channels.Channel<Any?>.o(): Any? = tryReceive().holder

/** Observes the live data for as long as [owner]'s lifecycle is active. */
internal fun <T> androidx.lifecycle.LiveData<T>.f(owner: androidx.lifecycle.LifecycleOwner, observer: androidx.lifecycle.Observer<in T>) =
    observe(owner, observer)

/** The saved states of the keys that left the composition. */
@Suppress("UNCHECKED_CAST")
internal val SaveableStateHolderImpl.a: MutableMap<Any, Map<String, List<Any?>>>
    get() = field(SaveableStateHolderImpl::class.java, "savedStates") as MutableMap<Any, Map<String, List<Any?>>>

/** The registries of the keys in the composition. */
@Suppress("UNCHECKED_CAST")
internal val SaveableStateHolderImpl.b: MutableMap<Any?, SaveableStateHolderImpl.RegistryHolder>
    get() = field(SaveableStateHolderImpl::class.java, "registryHolders") as MutableMap<Any?, SaveableStateHolderImpl.RegistryHolder>

/** Whether the holder is drawing its view right now. */
internal var androidx.compose.ui.viewinterop.AndroidViewHolder.N: Boolean
    get() = field(androidx.compose.ui.viewinterop.AndroidViewHolder::class.java, "isDrawing") as Boolean
    set(value) {
        androidx.compose.ui.viewinterop.AndroidViewHolder::class.java.getDeclaredField("isDrawing")
            .apply { isAccessible = true }.setBoolean(this, value)
    }

/** The owner the layout node is attached to, or null when detached. */
internal val androidx.compose.ui.node.LayoutNode.w: androidx.compose.ui.node.Owner?
    get() = owner

/** The drag-and-drop nodes interested in the drag going on. */
@Suppress("UNCHECKED_CAST")
internal val androidx.compose.ui.platform.DragAndDropModifierOnDragListener.b:
    androidx.collection.ArraySet<androidx.compose.ui.draganddrop.DragAndDropModifierNode>
    get() = field(androidx.compose.ui.platform.DragAndDropModifierOnDragListener::class.java, "interestedNodes")
        as androidx.collection.ArraySet<androidx.compose.ui.draganddrop.DragAndDropModifierNode>

/** The platform drag event. */
internal val androidx.compose.ui.draganddrop.DragAndDropEvent.e: android.view.DragEvent
    get() = dragEvent

/** The focus node at the root of the owner's focus tree. */
internal val androidx.compose.ui.focus.FocusOwnerImpl.f: androidx.compose.ui.focus.FocusTargetNode
    get() = rootFocusNode
