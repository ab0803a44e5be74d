@file:JvmName("m1_2")

package A

@JvmField
val a = v0_2(3, null, 1)

/** Awaits events on the Main pass, consuming every change, until no change reports [v0.q_2.d]. */
suspend fun a(scope: v0.B_2) {
    while (true) {
        val state = scope.a(v0.i_2.Main)
        for (rq in state.a) rq.a()
        // Every change is consumed on each pass, including the last one.
        if (!state.a.any { it.d }) return
    }
}

/** Awaits events on [clock] until every change passes the check chosen by [strict], then returns the first change. */
suspend fun b(
    scope: v0.B_2,
    strict: Boolean,
    clock: v0.i_2
): v0.q_2 {
    while (true) {
        val state = scope.a(clock)
        if (state.a.all { change ->
                if (strict) {
                    // In strict mode a change passes only if d is set, h is clear and b() is
                    // false.
                    !(change.b() || change.h || !change.d)
                } else {
                    v0.o_2.a(change)
                }
            }
        ) return state.a[0]
    }
}

/** Calls [b] on the Main pass, taking the strict check from bit 0 of [flags]. */
suspend fun c(
    scope: v0.B_2,
    flags: Int
): v0.q_2 = b(scope, (flags and 1) != 0, v0.i_2.Main)

/** Runs [k1_2] with [a] and [block] through [T7.z_2.h]. */
suspend fun d(
    scope: v0.D_2,
    block: (Any?) -> Unit
) {
    T7.z_2.h(k1_2(scope, a, null, null, block, null))
}

/**
 * Awaits events on [clock] until every change passes [v0.o_2.b] and returns the first change.
 * Returns null once a change reports [v0.q_2.b] or passes [v0.o_2.g], or the Final pass reports [v0.q_2.b].
 */
suspend fun e(
    scope: v0.B_2,
    clock: v0.i_2
): v0.q_2? {
    while (true) {
        val state = scope.a(clock)
        // The order matters: success is checked first, then cancellation on this pass, then the
        // Final pass.
        if (state.a.all { v0.o_2.b(it) }) return state.a[0]
        if (state.a.any { it.b() || v0.o_2.g(it, scope.m.P, scope.d()) }) return null
        val finalState = scope.a(v0.i_2.Final)
        if (finalState.a.any { it.b() }) return null
    }
}
