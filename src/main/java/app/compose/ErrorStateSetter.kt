/*
 * A two-argument callback that stores a Boolean and then a String into two captured states. Every
 * variant value runs the same code, so variant has no effect on the result.
 */
package app.compose

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class ErrorStateSetter(
    val errorState: MutableState<Boolean>,
    val errorMessageState: MutableState<String>,
    val variant: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Both arguments are cast before anything is written, so a null or wrongly typed argument
     * throws and leaves both states as they were.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (variant) {
            0 -> {
                val hasError = first as Boolean
                val errorMsg = second as String
                errorState.value = hasError
                errorMessageState.value = errorMsg
                return Unit
            }
            1 -> {
                val hasError = first as Boolean
                val errorMsg = second as String
                errorState.value = hasError
                errorMessageState.value = errorMsg
                return Unit
            }
            else -> {
                val hasError = first as Boolean
                val errorMsg = second as String
                errorState.value = hasError
                errorMessageState.value = errorMsg
                return Unit
            }
        }
    }
}
