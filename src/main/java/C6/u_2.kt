package C6

import androidx.compose.ui.focus.FocusRequester

/**
 * The submit action of a form with three text fields: it receives the three current texts, the
 * fields' focus requesters and their handlers.
 */
fun interface u_2 {
    fun h(
        firstText: String,
        secondText: String,
        thirdText: String,
        firstRequester: FocusRequester,
        secondRequester: FocusRequester,
        thirdRequester: FocusRequester,
        firstHandler: Function2<Any?, Any?, Any?>,
        secondHandler: Function2<Any?, Any?, Any?>,
        thirdHandler: Function2<Any?, Any?, Any?>,
    )
}
