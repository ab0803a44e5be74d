/*
 * Keeps the state of a suspended U_2.g call: two pointer-event scopes, two callbacks, a long
 * reference, the last result and a label. On resumption it stores the incoming result and calls
 * U_2.g again with null or zero arguments and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.misc

import A.U_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class LoadStateContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var endBound: androidx.compose.ui.input.pointer.AwaitPointerEventScope? = null
    var startBound: androidx.compose.ui.input.pointer.AwaitPointerEventScope? = null
    var startCallback: Function1<Any?, Any?>? = null
    var endCallback: Function1<Any?, Any?>? = null
    var offsetRef: Ref.LongRef? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Only the sign bit is added, so label 1 becomes 0x80000001 and its low bits stay as they
        // were.
        this.label = this.label or Int.MIN_VALUE
        return U_2.g(null, null, 0L, null, this)
    }
}
