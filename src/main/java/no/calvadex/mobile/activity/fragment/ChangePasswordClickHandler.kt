/*
 * Adapts the change password form's submit action into a function object. It passes the three
 * password texts, their focus requesters and the three focus-change callbacks to
 * ChangePasswordFragment.onChangePasswordClicked unchanged and in the same order.
 */
package no.calvadex.mobile.activity.fragment

import androidx.compose.ui.focus.FocusRequester

/**
 * Implements the nine-argument function type directly, so ChangePasswordComposable can hand an
 * instance to ChangePasswordForm where a lambda would go.
 */
class ChangePasswordClickHandler(
        private val fragment: ChangePasswordFragment
) : (String, String, String, FocusRequester, FocusRequester, FocusRequester,
(Boolean, String?) -> Unit,
(Boolean, String?) -> Unit,
(Boolean, String?) -> Unit) -> Unit {

    override fun invoke(
            oldPwd: String,
            newPwd: String,
            pwdConfirmation: String,
            focusRequesterOldPwd: FocusRequester,
            focusRequesterNewPwd: FocusRequester,
            focusRequesterConfirmPwd: FocusRequester,
            onCurrentPasswordFocusChanged: (Boolean, String?) -> Unit,
            onNewPasswordFocusChanged: (Boolean, String?) -> Unit,
            onConfirmPasswordFocusChanged: (Boolean, String?) -> Unit
    ) {
        fragment.onChangePasswordClicked(oldPwd, newPwd, pwdConfirmation, focusRequesterOldPwd,
                focusRequesterNewPwd, focusRequesterConfirmPwd,
                onCurrentPasswordFocusChanged,
                onNewPasswordFocusChanged,
                onConfirmPasswordFocusChanged
        )
    }

}
