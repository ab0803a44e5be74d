@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_PROPERTY_TYPE", "UNCHECKED_CAST")

package app.lambdas

import androidx.collection.MutableScatterSet
import androidx.collection.ScatterSet
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.collection.ScatterSetWrapper
import androidx.compose.runtime.snapshots.ReaderKind
import androidx.compose.runtime.snapshots.StateObjectImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifier
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.node.OwnerScope
import androidx.compose.ui.node.OwnerSnapshotObserver
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.CoroutineContext

// Library members under the names StageAdapterDeps' compiled form reads them by. Where the library
// keeps a member private, it is reached by reflection.

private fun Any.member(owner: Class<*>, name: String): Any? =
    owner.getDeclaredField(name).apply { isAccessible = true }.get(this)

/** The layout node the coordinator belongs to. */
internal val NodeCoordinator.E: LayoutNode
    get() = layoutNode

/** Whether the layout node is placed. */
internal fun LayoutNode.F(): Boolean = isPlaced

/** Runs [block] while recording the snapshot state it reads, so a change calls [onChanged] on [target]. */
internal fun <T : OwnerScope> OwnerSnapshotObserver.a(target: T, onChanged: (T) -> Unit, block: () -> Unit) =
    observeReads(target, onChanged, block)

/** Whether the coordinator skipped drawing its layer content the last time, as it was not placed. */
internal var NodeCoordinator.W: Boolean
    get() = lastLayerDrawingWasSkipped
    set(value) {
        NodeCoordinator::class.java.getDeclaredField("lastLayerDrawingWasSkipped")
            .apply { isAccessible = true }.setBoolean(this, value)
    }

/** The packed value of the size: width in the high 32 bits, height in the low 32. */
internal val IntSize.a: Long
    get() = packedValue

/** [align] on packed sizes, giving the packed offset. */
internal fun Alignment.align(size: Long, space: Long, layoutDirection: LayoutDirection): Long =
    align(IntSize(size), IntSize(space), layoutDirection).packedValue

/** The view's composable content, run with the caller's composer. */
internal fun AbstractComposeView.a(composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = { Content() }
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
}

/** Hands a drag by the packed offset [delta] to the observer. */
internal fun TextDragObserver.d(delta: Long) = onDrag(Offset(delta))

/** The lock that guards the recomposer's state. */
internal val Recomposer.c: Any
    get() = member(Recomposer::class.java, "stateLock")!!

/** The recomposer's state. */
internal val Recomposer.s: MutableStateFlow<Recomposer.State>
    get() = member(Recomposer::class.java, "_state") as MutableStateFlow<Recomposer.State>

/** The state objects changed since the recomposer last looked. */
internal val Recomposer.h: MutableScatterSet<Any>
    get() = member(Recomposer::class.java, "snapshotInvalidations") as MutableScatterSet<Any>

/** Works out the recomposer's state from its work; the continuation to resume when work waits. */
internal fun Recomposer.u(): CancellableContinuation<Unit>? =
    Recomposer::class.java.getDeclaredMethod("deriveStateLocked").apply { isAccessible = true }
        .invoke(this) as CancellableContinuation<Unit>?

/** Resumes the continuation with [value]. */
internal fun <T> CancellableContinuation<T>.i(value: T) = resumeWith(Result.success(value))

/** The scatter set the Kotlin set wraps. */
internal val ScatterSetWrapper<*>.b: ScatterSet<*>
    get() = this.set

/** The slots of the set's elements. */
internal val ScatterSet<*>.b: Array<Any?>
    get() = elements

/** The metadata words of the set, one byte per slot. */
internal val ScatterSet<*>.a: LongArray
    get() = metadata

/** Adds [element] to the set. */
internal fun MutableScatterSet<Any>.a(element: Any?) = add(element!!)

/** Whether the state object was read by a reader of the kind with mask [kind]. */
internal fun StateObjectImpl.h(kind: Int): Boolean = isReadIn(ReaderKind(kind))

/** Offers [element] to the channel without waiting. */
internal fun <E> SendChannel<E>.p(element: E) = trySend(element)

/** The context of the coroutine that collects the flow. */
internal val SafeCollector<*>.m: CoroutineContext
    get() = collectContext

/** The factory that builds the composed modifier in the composition. */
internal val ComposedModifier.e: Function3<Modifier, Composer, Int, Modifier>
    get() = factory as Function3<Modifier, Composer, Int, Modifier>

/** The adapter's change notices, as the observable the compiled code sends them through. */
internal val RecyclerView.Adapter<*>.a_3: RecyclerView.Adapter<*>
    get() = this

/** Tells the list that [count] rows from [start] were removed. */
internal fun RecyclerView.Adapter<*>.f(start: Int, count: Int) = notifyItemRangeRemoved(start, count)

/** Tells the list that the row at [position] changed. */
internal fun RecyclerView.Adapter<*>.e(position: Int) = notifyItemChanged(position)

/** The row's position in its adapter. */
internal fun RecyclerView.ViewHolder.d(): Int = bindingAdapterPosition

/** The row's view. */
internal val RecyclerView.ViewHolder.b: android.view.View
    get() = itemView

/** What a coordinator's layer does when a snapshot change it read is committed: it redraws the layer. */
@Suppress("UNCHECKED_CAST")
internal val NodeCoordinator.Companion.commitAffectingLayer: (NodeCoordinator) -> Unit
    get() = NodeCoordinator::class.java.getDeclaredField("onCommitAffectingLayer")
        .apply { isAccessible = true }.get(null) as (NodeCoordinator) -> Unit

/**
 * The latest viewport hint of a paging hint handler's flow (the receiver, of the library's private
 * HintFlow class). Setting a hint also sends it down the flow; setting null only clears it.
 */
internal var Any.hintFlowValue: androidx.paging.ViewportHint?
    get() = javaClass.getDeclaredMethod("getValue").apply { isAccessible = true }
        .invoke(this) as androidx.paging.ViewportHint?
    set(value) {
        javaClass.getDeclaredMethod("setValue", androidx.paging.ViewportHint::class.java)
            .apply { isAccessible = true }.invoke(this, value)
    }
