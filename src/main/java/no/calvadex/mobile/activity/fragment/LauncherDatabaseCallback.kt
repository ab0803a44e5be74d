/*
 * Reacts to the result of a database request made for a LauncherFragment, choosing its behaviour
 * by mode. With mode 0, success shows a one-button dialog targeted at the fragment and logs it
 * with the trace ID. With any other mode, the Boolean result chooses between migrating the backend
 * and deleting tickets and rewriting the phone identifier. On failure both modes log the error,
 * and a MigrationException cause dismisses the spinner and shows the upgrade-failed dialog.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import app.dialog.DialogText
import app.ui2.AppLog
import no.calvadex.mobile.R
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.MigrationException
import no.calvadex.mobile.restful.TraceId
import network.request.ExceptionRequest
import ui.DimenUtils

class LauncherDatabaseCallback(
    context: Context,
    val launcherFragment: LauncherFragment,
    val traceId: TraceId,
    val mode: Int
) : ExceptionRequest(0, context, false) {
    override fun onData(data: Any?) {
        when (mode) {
            0 -> {
                val title = launcherFragment.getString(R.string.dialog_new_phone_title)
                val text = launcherFragment.getString(R.string.dialog_new_phone_text)
                val buttonText = launcherFragment.getString(R.string.common_ok_text)
                DimenUtils.createDialog(DialogText(title, text, buttonText, null)).attachTarget(launcherFragment, 3059)
                AppLog.infoWithTraceId("LauncherFragment",  "Dialog shown to user: Application has been identified as a restored backup", traceId, true)
            }
            else -> if (data as Boolean) {
                launcherFragment.migrateBackendIfNeeded()
            } else {
                launcherFragment.deleteTicketsAndRewritePhoneIdentifier(traceId)
            }
        }
    }

    override fun onAppError(e: AppException) {
        when (mode) {
            0 -> {
                AppLog.error("LauncherFragment",  "Validating database failed", e)
                if (e.cause is MigrationException) {
                    launcherFragment.dismissSpinnerDialog()
                    launcherFragment.displayUpgradeFailedDialog()
                } else if (launcherFragment.activity != null) {
                    launcherFragment.dialogController.showException(e, 3030)
                }
            }
            else -> {
                AppLog.error("LauncherFragment",  "Validating database failed", e, traceId, true)
                if (e.cause is MigrationException) {
                    launcherFragment.dismissSpinnerDialog()
                    launcherFragment.displayUpgradeFailedDialog()
                } else {
                    // A non-migration failure in a non-zero mode takes the same delete-and-rewrite
                    // path as a false result.
                    launcherFragment.deleteTicketsAndRewritePhoneIdentifier(traceId)
                }
            }
        }
    }
}
