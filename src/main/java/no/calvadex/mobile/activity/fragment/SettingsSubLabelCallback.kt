/*
 * Fills a settings button's sub label from a DataAndConsents result. It writes to labelButton,
 * while elementButton is only passed to the base class together with the code 4079.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import app.callback.ViewModelButtonBase
import app.consent.DataAndConsents
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import no.calvadex.mobile.R
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.view.module.ElementButton

/**
 * Shows the phone number, or a fallback text, as the sub label of a settings button.
 */
class SettingsSubLabelCallback(
    context: Context,
    private val settingsFragment: SettingsFragment,
    private val labelButton: ElementButton,
    dialogController: PasswordErrorController,
    offlineSnackbarController: OfflineSnackbarController,
    elementButton: ElementButton
) : ViewModelButtonBase<DataAndConsents>(context, settingsFragment, dialogController, offlineSnackbarController, elementButton, 4079) {

    override fun onError(exception: AppException) {
        // Any error shows "-" in place of the number.
        labelButton.subLabelTxt = "-"
    }

    override fun onSuccess(result: DataAndConsents) {
        // When the result has no phone number, the fallback string resource is used instead.
        val format = (result.phoneNumber?.format(3))
            ?: settingsFragment.getString(R.string.no_konto_innstillinger_sub_label_ingen)

        labelButton.subLabelTxt = format
    }

}
