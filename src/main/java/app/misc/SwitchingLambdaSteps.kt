@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE")

package app.misc

import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.SoftwareKeyboardController
import android.view.Choreographer
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.layout.InsetsListener
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.text.selection.MouseSelectionObserver
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Composition
import androidx.compose.runtime.Latch
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.WrappedComposition
import androidx.compose.ui.text.caches.LruCache
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.text.font.PlatformFontFamilyTypefaceAdapter
import androidx.compose.ui.text.font.PlatformTypefaces
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationComponents
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationContext
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

// Library members under the names SwitchingLambda's key and animation cases read them by.

/** The platform key event that the Compose key event wraps. */
internal val KeyEvent.a: android.view.KeyEvent
    get() = nativeKeyEvent

/** The keyboard controller of the text field, if it has one. */
internal val LegacyTextFieldState.c: SoftwareKeyboardController?
    get() = keyboardController

/** Which handle of the text field is showing (none, selection, cursor). */
internal fun LegacyTextFieldState.a(): HandleState = handleState

/** The animation's current value. */
internal var UpdatableAnimationState.e: Float
    get() = value
    set(newValue) {
        value = newValue
    }

// Where the library keeps a member private, it is reached by reflection.

private fun Any.privateField(owner: Class<*>, name: String): java.lang.reflect.Field =
    owner.getDeclaredField(name).apply { isAccessible = true }

private fun Any.read(owner: Class<*>, name: String): Any? = privateField(owner, name).get(this)

/** The lock that guards the recomposer's state. */
internal val Recomposer.c: Any
    get() = read(Recomposer::class.java, "stateLock")!!

/** Why the recomposer was closed, if it failed. */
internal var Recomposer.e: Throwable?
    get() = read(Recomposer::class.java, "closeCause") as Throwable?
    set(value) = privateField(Recomposer::class.java, "closeCause").set(this, value)

/** The flow that publishes the recomposer's state. */
@Suppress("UNCHECKED_CAST")
internal val Recomposer.s: MutableStateFlow<Recomposer.State>
    get() = read(Recomposer::class.java, "_state") as MutableStateFlow<Recomposer.State>

/** Publishes [value] as the flow's current value. */
internal fun <T> MutableStateFlow<T>.i(value: T) {
    this.value = value
}

/** The family, weight and style of the typeface request. */
internal val TypefaceRequest.a: FontFamily?
    get() = fontFamily
internal val TypefaceRequest.b: FontWeight
    get() = fontWeight
internal val TypefaceRequest.c: FontStyle
    get() = fontStyle

/** The resolver's adapter for the platform's own font families. */
internal val FontFamilyResolverImpl.e: PlatformFontFamilyTypefaceAdapter
    get() = read(FontFamilyResolverImpl::class.java, "platformFamilyTypefaceAdapter") as PlatformFontFamilyTypefaceAdapter

/** The platform typeface factory the adapter creates its typefaces with. */
internal val PlatformFontFamilyTypefaceAdapter.b: PlatformTypefaces
    get() = read(PlatformFontFamilyTypefaceAdapter::class.java, "platformTypefaceResolver") as PlatformTypefaces

/** The platform's default typeface in [weight] and [style]. */
internal fun PlatformTypefaces.d(weight: FontWeight, style: FontStyle): android.graphics.Typeface =
    createDefault(weight, style)

/** The typeface of the generic [family] in [weight] and [style]. */
internal fun PlatformTypefaces.c(family: GenericFontFamily, weight: FontWeight, style: FontStyle): android.graphics.Typeface =
    createNamed(family, weight, style)

/** Whether the resolved typeface may be kept in the cache. */
internal fun TypefaceResult.Immutable.a(): Boolean = cacheable

/** The lock that guards the typeface cache. */
internal val TypefaceRequestCache.b: Any
    get() = lock

/** The cache of resolved typefaces by request. */
internal val TypefaceRequestCache.e: LruCache<*, *>
    get() = read(TypefaceRequestCache::class.java, "resultCache") as LruCache<*, *>

/** Stores [value] under [key]. */
internal fun <K, V> LruCache<K, V>.b(key: K, value: V): V? = put(key, value)

/** Drops the entry of [key]. */
internal fun <K, V> LruCache<K, V>.c(key: K): V? = remove(key)

/** Where the pointer is, relative to the element it hit. */
internal val PointerInputChange.c: Offset
    get() = position

/** Reports a drag of the mouse selection to [position]; true when the selection changed. */
internal fun MouseSelectionObserver.S(position: Offset, adjustment: SelectionAdjustment): Boolean =
    onDrag(position, adjustment)

/** The private part of an enum class's entry descriptors (the entry protos or the member names). */
internal fun enumEntryPart(entries: Any, name: String): Any? = entries.read(entries.javaClass, name)

/** The components the context reads declarations with. */
internal val DeserializationContext.a: DeserializationComponents
    get() = components

/** The storage the components compute and cache their values in. */
internal val DeserializationComponents.a: StorageManager
    get() = storageManager

/** Whether the composition has been disposed. */
internal val WrappedComposition.f: Boolean
    get() = read(WrappedComposition::class.java, "disposed") as Boolean

/** The content last set on the composition. */
internal var WrappedComposition.m: Any?
    get() = read(WrappedComposition::class.java, "lastContent")
    set(value) = privateField(WrappedComposition::class.java, "lastContent").set(this, value)

/** The lifecycle the composition observes, once it has been added to one. */
internal var WrappedComposition.j: Lifecycle?
    get() = read(WrappedComposition::class.java, "addedToLifecycle") as Lifecycle?
    set(value) = privateField(WrappedComposition::class.java, "addedToLifecycle").set(this, value)

/** The composition that the wrapper hands its content to. */
internal val WrappedComposition.e: Composition
    get() = original

/** Sets [content] (a composable of the composer and the changed flags) as the composition's content. */
internal fun Composition.d(content: Any) {
    @Suppress("UNCHECKED_CAST")
    setContent(content as @Composable () -> Unit)
}

/** Adds [observer] to the lifecycle. */
internal fun Lifecycle.a(observer: LifecycleObserver) = addObserver(observer)

/**
 * The wrapper's own content block (restart key -2000640158): it provides the Android composition
 * locals of the wrapper's view around [content]. The library's lambda is used as it is.
 */
internal fun wrappedCompositionContent(owner: WrappedComposition, content: Any?): Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    return Class.forName("androidx.compose.ui.platform.WrappedComposition\$setContent\$1\$1")
        .getDeclaredConstructor(WrappedComposition::class.java, Function2::class.java)
        .apply { isAccessible = true }
        .newInstance(owner, content) as Function2<Composer, Int, Unit>
}

/** The lock that guards the dispatcher's task queues. */
internal val AndroidUiDispatcher.f: Any
    get() = read(AndroidUiDispatcher::class.java, "lock")!!

/** The frame callbacks waiting for the next frame. */
@Suppress("UNCHECKED_CAST")
internal val AndroidUiDispatcher.m: MutableList<Choreographer.FrameCallback>
    get() = read(AndroidUiDispatcher::class.java, "toRunOnFrame") as MutableList<Choreographer.FrameCallback>

/** How many views use the insets holder. */
internal var WindowInsetsHolder.s: Int
    get() = read(WindowInsetsHolder::class.java, "accessCount") as Int
    set(value) = privateField(WindowInsetsHolder::class.java, "accessCount").setInt(this, value)

/** The listener that feeds the view's insets and their animations to the holder. */
internal val WindowInsetsHolder.t: InsetsListener
    get() = read(WindowInsetsHolder::class.java, "insetsListener") as InsetsListener

/** Whether the scroll direction is reversed. */
internal val ScrollingLogic.d: Boolean
    get() = read(ScrollingLogic::class.java, "reverseDirection") as Boolean

/** Scrolls [scope] by the packed offset [delta] from [source]; the packed offset consumed. */
internal fun ScrollingLogic.a(scope: ScrollScope, delta: Long, source: Int): Long =
    ScrollingLogic::class.java.getDeclaredMethod(
        "performScroll-3eAAhYA", ScrollScope::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
    ).apply { isAccessible = true }.invoke(this, scope, delta, source) as Long

/** The lock that guards the latch's awaiters. */
internal val Latch.lock: Any
    get() = read(Latch::class.java, "lock")!!

/** The continuations waiting for the latch to open. */
@Suppress("UNCHECKED_CAST")
internal val Latch.awaiters: MutableList<Any?>
    get() = read(Latch::class.java, "awaiters") as MutableList<Any?>

/** The lock that guards the clock's awaiters. */
internal val BroadcastFrameClock.lock: Any
    get() = read(BroadcastFrameClock::class.java, "lock")!!

/** The callers waiting for the next frame. */
@Suppress("UNCHECKED_CAST")
internal val BroadcastFrameClock.awaiters: MutableList<Any?>
    get() = read(BroadcastFrameClock::class.java, "awaiters") as MutableList<Any?>

/** Whether the clock has awaiters, readable without the lock (1 when it has). */
internal val BroadcastFrameClock.hasAwaitersUnlocked: java.util.concurrent.atomic.AtomicInteger
    get() = read(BroadcastFrameClock::class.java, "hasAwaitersUnlocked") as java.util.concurrent.atomic.AtomicInteger
