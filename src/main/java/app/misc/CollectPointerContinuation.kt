/*
 * Runs one suspending action on a pointer's position as a two-argument suspend lambda. invoke
 * builds a fresh instance through create and enters invokeSuspend at label 0, which reads the
 * packed position of pointer, rebuilds it as an Offset and calls action with source, that Offset
 * and this instance as continuation. If the action suspends, it later resumes this instance at
 * label 1, which only rethrows a failure and finishes with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package app.misc

import androidx.compose.foundation.gestures.PressGestureScopeImpl
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class CollectPointerContinuation(
    val action: Function3<Any?, Any?, Any?, Any?>,
    val source: PressGestureScopeImpl,
    val pointer: androidx.compose.ui.input.pointer.PointerInputChange,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * 0 until the action has been called, 1 after; any other value makes a resume throw.
     */
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val source = this.source
        val pointer = this.pointer
        // The copy shares action, source and pointer but starts at label 0 with the new
        // completion, so each invoke runs on its own state.
        return CollectPointerContinuation(this.action, source, pointer, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as CollectPointerContinuation).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                val position = this.pointer.position.packedValue
                val offset = androidx.compose.ui.geometry.Offset(position)
                // label is set before the call so that a resume coming from inside action already
                // finds label 1.
                this.label = 1
                return if (this.action.invoke(this.source, offset, this) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }
            1 -> {
                result.throwOnFailure()
                return Unit
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}
