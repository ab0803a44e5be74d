/*
 * Wraps an asynchronous request for the phone registration fragment. It raises the fragment's
 * refreshing flag before the base start logic and clears it after the base finish logic, so the
 * flag covers the whole request. On success it only asks the fragment to reload its data and
 * consents.
 */
package phone.registration

import android.content.Context
import android.os.Bundle
import app.ui3.PasswordErrorController
import app.ui3.OfflineSnackbarController
import app.async.AsyncDataCallback
import no.calvadex.mobile.feature.phoneNumber.registration.PhoneRegistrationFragment

class ConsentLoadTask : AsyncDataCallback<Unit> {

    private val fragment: PhoneRegistrationFragment

    /**
     * Both constructors pass the same fixed code to the base. The suggestion must be non-null,
     * because !! throws a NullPointerException on null.
     */
    constructor(
        context: Context,
        fragment: PhoneRegistrationFragment,
        passwordErrorController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController,
        suggestion: String?
    ) : super(
        context,
        fragment,
        passwordErrorController, offlineSnackbarController,
        4080,
        suggestion = suggestion!!
    ) {
        this.fragment = fragment
    }

    /**
     * Same as the first constructor, but it also hands retryParams to the base for a repeated
     * attempt.
     */
    constructor(
        context: Context, fragment: PhoneRegistrationFragment, retryParams: Bundle,
        passwordErrorController: PasswordErrorController, offlineSnackbarController: OfflineSnackbarController,
        suggestion: String?
    ) : super(
        context,
        fragment,
        passwordErrorController,
        offlineSnackbarController,
        4080,
        retryParams,
        suggestion!!
    ) {
        this.fragment = fragment
    }

    override fun onSuccess(data: Unit) {
        // The result is Unit and carries no data, so success just triggers a fresh fetch through
        // the fragment.
        fragment.fetchDataAndConsents()
    }

    override fun onStart() {
        fragment.isRefreshing = true
        super.onStart()
    }

    override fun onFinish() {
        super.onFinish()
        fragment.isRefreshing = false
    }
}
