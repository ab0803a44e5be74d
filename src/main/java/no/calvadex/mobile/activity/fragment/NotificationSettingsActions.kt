package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.children
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui5.OfflinePanelHost
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException
import network.request.ViewModelButtonBase

/**
 * The callback of a notification-settings post: the changed row ([view]) shows the progress, and
 * once the post has ended, successfully or not, every row of [viewGroup] (all of which were set
 * loading when the post started) is usable again. A missing network offers a retry under the
 * screen's resend request code (4092 for the ticket screen, 4090 for the payment screen), which
 * posts the kept options again.
 */
class NotificationSettingsActions(
    context: Context,
    fragment: FragmentControllerBase,
    view: OfflinePanelHost,
    private val viewGroup: ViewGroup,
    passwordErrorController: PasswordErrorController,
    offlineSnackbarController: OfflineSnackbarController,
) : ViewModelButtonBase(
    context,
    fragment,
    passwordErrorController,
    offlineSnackbarController,
    view,
    if (fragment is TicketNotificationSettingsFragment) 4092 else 4090,
) {
    override fun onData(result: Any?) {
        releaseRows()
    }

    override fun onAppError(e: AppException) {
        releaseRows()
        super.onAppError(e)
    }

    override fun onServerError(e: ServerException) {
        releaseRows()
        super.onServerError(e)
    }

    override fun onRetry() {
        releaseRows()
        super.onRetry()
    }

    private fun releaseRows() {
        for (child in viewGroup.children) {
            (child as? OfflinePanelHost)?.setInProgress(false)
        }
    }
}
