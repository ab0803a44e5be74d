package callbacks

import android.content.Context
import app.loading.findLoadingDialog
import app.model.parcel.FeatureFlags
import app.ticket2.ValidatedTicket
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import network.request.AsyncDataCallback
import no.calvadex.mobile.activity.fragment.EnterPickupCodeFragment
import no.calvadex.mobile.activity.fragment.ViewTicketIntents
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException

/**
 * The pickup-code screen's answer to the download of the code's ticket: the progress dialog the
 * screen put up closes, and the downloaded ticket opens in its own screen; a code that can't be
 * picked up (expired, unknown, used) is shown at the code field, as after its check
 * ([EnterPickupCodeFragment.handleGetPickupCodeDetailsResponseCode]), other errors in a dialog.
 * [flags] are the [FeatureFlags] that decide whether closing an error dialog goes to the front.
 */
class DownloadCodeCallbacks(
    context: Context,
    private val pickupFragment: EnterPickupCodeFragment,
    dialogController: PasswordErrorController,
    snackbarController: OfflineSnackbarController,
    flags: Int,
) : AsyncDataCallback(context, pickupFragment, dialogController, snackbarController, FeatureFlags(flags)) {

    override fun onData(data: Any?) {
        closeProgress()
        val ticket = data as ValidatedTicket
        val context = pickupFragment.context ?: return
        pickupFragment.startActivity(ViewTicketIntents.createIntent(context, ticket))
    }

    override fun onAppError(e: AppException) {
        closeProgress()
        if (e is ServerException && pickupFragment.handleGetPickupCodeDetailsResponseCode(e.messageCode3)) return
        super.onAppError(e)
    }

    override fun onServerError(e: ServerException) {
        closeProgress()
        if (pickupFragment.handleGetPickupCodeDetailsResponseCode(e.messageCode3)) return
        super.onServerError(e)
    }

    override fun onRetry() {
        closeProgress()
        super.onRetry()
    }

    private fun closeProgress() {
        if (!pickupFragment.isAdded) return
        pickupFragment.parentFragmentManager.findLoadingDialog()?.dismissAllowingStateLoss()
    }
}
