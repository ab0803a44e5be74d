/*
 * Builds the change password screen's Compose content from a fragment. The top-level function uses
 * kind 1, which wraps the content in ThemedSurface and then re-enters with kind 0 to draw
 * ChangePasswordForm.
 */
package no.calvadex.mobile.activity.fragment

import androidx.compose.runtime.Composable
import ui.ChangePasswordForm
import app.context.UiUtils.Companion.ThemedSurface

class ChangePasswordComposable(
        private val fragment: ChangePasswordFragment,
        private val kind: Int
) {

    @Composable
    fun invoke() {
        // Kind 0 draws the bare form, and any other kind wraps a kind 0 instance, so the surface
        // is applied once and the recursion stops after one level.
        when (kind) {
            0 -> ChangePasswordForm(
                    ChangePasswordClickHandler(fragment),
                    fragment::onForgotPasswordButtonClicked,
                    fragment::onCurrentPasswordFocusChanged, fragment::onNewPasswordFocusChanged,
                    ChangePasswordFocusHandler(fragment))
            else -> ThemedSurface {
                ChangePasswordComposable(fragment, 0).invoke()
            }
        }
    }
}

/** The change password screen's content, as its fragment sets it: the form on the app's themed surface. */
@Composable
fun ChangePasswordComposable(changePasswordFragment: ChangePasswordFragment) {
    ChangePasswordComposable(changePasswordFragment, 1).invoke()
}
