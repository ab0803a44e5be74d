/*
 * Owns the rename task that PaymentFragment.updatePaymentNote launches. It passes the row button,
 * a bundle holding the payment and its new name, and code 4085 to ViewModelButtonBase, and on
 * success it redraws the payment list through refreshPaymentState.
 */
package app.notification2

import android.content.Context
import android.os.Bundle
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.callback.ViewModelButtonBase
import no.calvadex.mobile.activity.fragment.BaseScreenFragment
import no.calvadex.mobile.view.module.ElementButton

internal class PasswordStateLoader(
    context: Context,
    button: ElementButton?,
    bundle: Bundle?,
    private val fragment: PaymentFragment,
    baseFragment: BaseScreenFragment,
    errorController: PasswordErrorController,
    snackbarController: OfflineSnackbarController,
) : ViewModelButtonBase<Unit>(
        context = context,
        fragment = baseFragment,
        errorController = errorController,
        snackbarController = snackbarController,
        button = button,
        code = 4085,
        bundle = bundle,
) {
    public override fun onSuccess(data: Unit) {
        fragment.refreshPaymentState()
    }
}
