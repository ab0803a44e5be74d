/*
 * Forwards the confirm-password field's focus events to
 * ChangePasswordFragment.onConfirmPasswordFocusChanged, passing the callback, focus state, new
 * password and confirmation unchanged; ChangePasswordComposable gives an instance to the form.
 */
package no.calvadex.mobile.activity.fragment

import androidx.compose.ui.focus.FocusState

class ChangePasswordFocusHandler(
    private val fragment: ChangePasswordFragment
) : ((Boolean, String?) -> Unit, FocusState, String, String) -> Unit {

    override fun invoke(
        onConfirmPwdFocusChangedCallback: (Boolean, String?) -> Unit,
        focusState: FocusState,
        pwd: String,
        pwdConfirmation: String
    ) {
        fragment.onConfirmPasswordFocusChanged(onConfirmPwdFocusChangedCallback, focusState, pwd, pwdConfirmation)
    }
}
