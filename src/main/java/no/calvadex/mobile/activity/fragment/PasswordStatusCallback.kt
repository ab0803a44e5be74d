package no.calvadex.mobile.activity.fragment

import android.content.Context
import app.callback.ViewModelButtonBase
import app.model.parcel.FareLimit
import app.notification2.NotificationSettingsFragment
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.ElementButton

/**
 * Shows the loaded fare limit (LoadPasswordCall) under the password section's fare limit row
 * [button], in the text the fare limit screen shows it with ("-nok-" is the amount).
 */
class PasswordStatusCallback(
    private val context: Context,
    private val button: ElementButton,
    private val section: NotificationSettingsFragment,
    fragment: BaseScreenFragment,
    errorController: PasswordErrorController,
    snackbarController: OfflineSnackbarController,
) : ViewModelButtonBase<FareLimit>(
    context = context,
    fragment = fragment,
    errorController = errorController,
    snackbarController = snackbarController,
    button = button,
    code = 4093,
) {
    public override fun onSuccess(data: FareLimit) {
        if (!section.hostFragment.isAdded) return
        button.setSubLabel(context.getString(R.string.fare_limit).replace("-nok-", "${data.value}"))
    }
}
