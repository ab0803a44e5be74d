@file:JvmName("m1_2")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package A

import androidx.compose.foundation.gestures.detectTapAndPress
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.isOutOfBounds

/** The press handler that does nothing, for taps that only need [d]'s tap callback. */
@JvmField
val a: suspend androidx.compose.foundation.gestures.PressGestureScope.(androidx.compose.ui.geometry.Offset) -> Unit = {}

/** Awaits events on the Main pass, consuming every change, until no change is still pressed ([androidx.compose.ui.input.pointer.PointerInputChange.pressed]). */
suspend fun androidx.compose.ui.input.pointer.AwaitPointerEventScope.a() {
    while (true) {
        val state = this.awaitPointerEvent(androidx.compose.ui.input.pointer.PointerEventPass.Main)
        for (rq in state.changes) rq.consume()
        // Every change is consumed on each pass, including the last one.
        if (!state.changes.any { it.pressed }) return
    }
}

/** Awaits events on [clock] until every change passes the check chosen by [strict], then returns the first change. */
suspend fun androidx.compose.ui.input.pointer.AwaitPointerEventScope.b(
    strict: Boolean,
    clock: androidx.compose.ui.input.pointer.PointerEventPass
): androidx.compose.ui.input.pointer.PointerInputChange {
    while (true) {
        val state = this.awaitPointerEvent(clock)
        if (state.changes.all { change ->
                if (strict) {
                    // In strict mode a change passes only if it is pressed, was not pressed
                    // before and is not consumed.
                    !(change.isConsumed || change.previousPressed || !change.pressed)
                } else {
                    change.changedToDownIgnoreConsumed()
                }
            }
        ) return state.changes[0]
    }
}

/** Calls [b] on the Main pass, taking the strict check from bit 0 of [flags]. */
suspend fun androidx.compose.ui.input.pointer.AwaitPointerEventScope.c(
    flags: Int
): androidx.compose.ui.input.pointer.PointerInputChange = b((flags and 1) != 0, androidx.compose.ui.input.pointer.PointerEventPass.Main)

/** Detects taps with [block] as the tap callback and [a] as the press handler. */
suspend fun d(
    scope: androidx.compose.ui.input.pointer.PointerInputScope,
    block: (Any?) -> Unit
) {
    @Suppress("UNCHECKED_CAST")
    scope.detectTapAndPress(a, block as (androidx.compose.ui.geometry.Offset) -> Unit)
}

/**
 * Awaits events on [clock] until every change passes [changedToUp] and returns the first change.
 * Returns null once a change is consumed or passes [isOutOfBounds], or the Final pass reports a consumed change.
 */
suspend fun androidx.compose.ui.input.pointer.AwaitPointerEventScope.e(
    clock: androidx.compose.ui.input.pointer.PointerEventPass
): androidx.compose.ui.input.pointer.PointerInputChange? {
    while (true) {
        val state = this.awaitPointerEvent(clock)
        // The order matters: success is checked first, then cancellation on this pass, then the
        // Final pass.
        if (state.changes.all { it.changedToUp() }) return state.changes[0]
        if (state.changes.any { it.isConsumed || it.isOutOfBounds(this.size, this.extendedTouchPadding) }) return null
        val finalState = this.awaitPointerEvent(androidx.compose.ui.input.pointer.PointerEventPass.Final)
        if (finalState.changes.any { it.isConsumed }) return null
    }
}
