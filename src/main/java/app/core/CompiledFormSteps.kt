@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import kotlinx.coroutines.channels.ReceiveChannel
import java.util.concurrent.CancellationException

// Members of Compose's density and geometry and of coroutine channels under the names that the
// compiled-form code of DateTimeDialogs reads them by. Text units are in their packed form.

/** The density's pixels per dp. */
internal fun Density.b(): Float = density

/** The user's font scale. */
internal fun Density.o(): Float = fontScale

/** The packed text unit [sp] in pixels. */
internal fun Density.d0(sp: Long): Float = TextUnit(sp).toPx()

/** [px] pixels as a packed sp text unit. */
internal fun Density.l0(px: Float): Long = px.toSp().packedValue

/** The rectangle's left edge. */
internal val Rect.a: Float
    get() = left

/** The rectangle's top edge. */
internal val Rect.b: Float
    get() = top

/** The rectangle's right edge. */
internal val Rect.c: Float
    get() = right

/** The rectangle's bottom edge. */
internal val Rect.d: Float
    get() = bottom

/** Cancels the channel with [cause]. */
internal fun ReceiveChannel<*>.b(cause: CancellationException?) = cancel(cause)

/** [offset], in window coordinates, in this layout's own coordinates, packed. */
internal fun androidx.compose.ui.layout.LayoutCoordinates.k(offset: androidx.compose.ui.geometry.Offset): Long =
    windowToLocal(offset).packedValue

/** `semantics(mergeDescendants, properties)` for properties that compiled code holds untyped. */
internal fun androidx.compose.ui.Modifier.semantics(mergeDescendants: Boolean, properties: (Any?) -> Any?): androidx.compose.ui.Modifier =
    semantics(mergeDescendants) { properties(this) }
