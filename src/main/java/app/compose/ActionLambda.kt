/*
 * A zero-argument action that, on each call, clears focus, passes the current text of three string
 * states to onSubmit.h together with three focus requesters and three two-argument handlers, and
 * then hides the software keyboard. The texts are read inside invoke rather than at construction,
 * so every call sees what the states hold at that moment.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package app.compose

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.DelegatingSoftwareKeyboardController
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import kotlin.jvm.internal.Lambda

class ActionLambda(
    val focusManager: FocusManager,
    val onSubmit: C6.u_2,
    val firstRequester: FocusRequester,
    val secondRequester: FocusRequester,
    val thirdRequester: FocusRequester,
    val firstHandler: Function2<Any?, Any?, Any?>,
    val secondHandler: Function2<Any?, Any?, Any?>,
    val thirdHandler: Function2<Any?, Any?, Any?>,
    val keyboardController: SoftwareKeyboardController?,
    val firstText: MutableState<String>,
    val secondText: MutableState<String>,
    val thirdText: MutableState<String>
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        focusManager.clearFocus()
        val value = firstText.value
        val value1 = secondText.value
        val value2 = thirdText.value
        onSubmit.h(
            value, value1, value2, firstRequester, secondRequester, thirdRequester,
            firstHandler, secondHandler, thirdHandler
        )
        // The result is Unit when a keyboard controller was supplied and hidden, and null when the
        // controller is null, so callers can't rely on a non-null result.
        val controller = keyboardController
        return if (controller != null) {
            controller.hide()
            Unit
        } else {
            null
        }
    }
}
