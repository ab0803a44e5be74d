@file:JvmName("m1_2")

package A

import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.isOutOfBounds

@JvmField
val a = v0_2(3, null, 1)

/** Awaits events on the Main pass, consuming every change, until no change is still pressed ([androidx.compose.ui.input.pointer.PointerInputChange.pressed]). */
suspend fun a(scope: androidx.compose.ui.input.pointer.AwaitPointerEventScope) {
    while (true) {
        val state = scope.a(androidx.compose.ui.input.pointer.PointerEventPass.Main)
        for (rq in state.a) rq.a()
        // Every change is consumed on each pass, including the last one.
        if (!state.a.any { it.d }) return
    }
}

/** Awaits events on [clock] until every change passes the check chosen by [strict], then returns the first change. */
suspend fun b(
    scope: androidx.compose.ui.input.pointer.AwaitPointerEventScope,
    strict: Boolean,
    clock: androidx.compose.ui.input.pointer.PointerEventPass
): androidx.compose.ui.input.pointer.PointerInputChange {
    while (true) {
        val state = scope.a(clock)
        if (state.a.all { change ->
                if (strict) {
                    // In strict mode a change passes only if d is set, h is clear and b() is
                    // false.
                    !(change.b() || change.h || !change.d)
                } else {
                    change.changedToDownIgnoreConsumed()
                }
            }
        ) return state.a[0]
    }
}

/** Calls [b] on the Main pass, taking the strict check from bit 0 of [flags]. */
suspend fun c(
    scope: androidx.compose.ui.input.pointer.AwaitPointerEventScope,
    flags: Int
): androidx.compose.ui.input.pointer.PointerInputChange = b(scope, (flags and 1) != 0, androidx.compose.ui.input.pointer.PointerEventPass.Main)

/** Runs [k1_2] with [a] and [block] through [kotlinx.coroutines.coroutineScope]. */
suspend fun d(
    scope: androidx.compose.ui.input.pointer.PointerInputScope,
    block: (Any?) -> Unit
) {
    kotlinx.coroutines.coroutineScope(k1_2(scope, a, null, null, block, null))
}

/**
 * Awaits events on [clock] until every change passes [changedToUp] and returns the first change.
 * Returns null once a change is consumed or passes [isOutOfBounds], or the Final pass reports a consumed change.
 */
suspend fun e(
    scope: androidx.compose.ui.input.pointer.AwaitPointerEventScope,
    clock: androidx.compose.ui.input.pointer.PointerEventPass
): androidx.compose.ui.input.pointer.PointerInputChange? {
    while (true) {
        val state = scope.a(clock)
        // The order matters: success is checked first, then cancellation on this pass, then the
        // Final pass.
        if (state.a.all { it.changedToUp() }) return state.a[0]
        if (state.a.any { it.b() || it.isOutOfBounds(scope.size, scope.extendedTouchPadding) }) return null
        val finalState = scope.a(androidx.compose.ui.input.pointer.PointerEventPass.Final)
        if (finalState.a.any { it.b() }) return null
    }
}
