package app.compose

import C0.V0_2
import C0.v0_2
import androidx.compose.runtime.MutableState
import h0.g_2
import h0.o_2
import h0.i_2
import Q0.x_2
import kotlin.jvm.internal.Lambda

class ActionLambda(
    val focusManager: g_2,
    val onSubmit: C6.u_2,
    val firstRequester: o_2,
    val secondRequester: o_2,
    val thirdRequester: o_2,
    val firstHandler: Function2<Any?, Any?, Any?>,
    val secondHandler: Function2<Any?, Any?, Any?>,
    val thirdHandler: Function2<Any?, Any?, Any?>,
    val keyboardController: V0_2?,
    val firstText: MutableState<String>,
    val secondText: MutableState<String>,
    val thirdText: MutableState<String>
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Clears focus, submits the three current texts, then hides the keyboard.
     */
    override fun invoke(): Any? {
        (focusManager as i_2).a(8, false, true)
        // Texts are read at click time so the latest input is submitted.
        val value = firstText.value
        val value1 = secondText.value
        val value2 = thirdText.value
        onSubmit.h(
            value, value1, value2, firstRequester, secondRequester, thirdRequester,
            firstHandler, secondHandler, thirdHandler
        )
        val controller = keyboardController
        // Returns Unit when the keyboard is hidden and null when there is no keyboard controller.
        return if (controller != null) {
            (controller as v0_2).a.a.a(x_2.HideKeyboard)
            Unit
        } else {
            null
        }
    }
}
