/*
 * Adapts a one-argument focus callback into a three-argument call: it casts the argument to
 * FocusState, reads textState's value at that moment, and calls callback with content, the focus
 * state and that text. Both variant branches behave identically.
 */
package app.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import kotlin.jvm.internal.Lambda

class ProxyLambda(
    val callback: Function3<Any?, Any?, Any?, Any?>,
    val content: Function2<Any?, Any?, Any?>,
    val textState: MutableState<String>,
    val variant: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(first: Any?): Any? {
        when (variant) {
            0 -> {
                val focusState = first as FocusState
                val value = textState.value
                callback.invoke(content, focusState, value)
                return Unit
            }
            else -> {
                val focusState = first as FocusState
                val value = textState.value
                callback.invoke(content, focusState, value)
                return Unit
            }
        }
    }
}
