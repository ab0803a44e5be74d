/*
 * Starts a restore as a WorkManager job and turns the job's reports into dialogs and the restore
 * summary screen. A RestoreRequest from an activity result or from restoreWithCode is packed into
 * an Intent with a trace id under "t" and a bundle under "d". enqueueRestore hands the bundle to
 * the shared store, passes only its id to RestoreWorker and observes the work on the view's
 * lifecycle. onRestoreWorkInfo reads each report and keeps the latest progress in
 * lastRestoreStatus until the end, and onDestroyView asks unobserveRestore to drop the observers.
 */
package app.ui3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.cloud.RestoreStatus
import message.TicketWorkerMessage
import no.calvadex.mobile.activity.RestoreSummaryActivity
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException
import util.removeDataById
import java.util.UUID
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.callback.ControllerCallback
import app.context.AppHelpers
import app.context.UiUtils
import app.dialog.ProgressDialog
import launch.CoroutineLauncher
import app.datetime.picker.ObserverAdapter
import app.model.parcel.FragmentSnackbar
import phone.PhoneNumber
import app.profile.BundleWithId
import app.profile.IdentifiedItem
import app.ticket.request.PhoneVerificationRestoreType
import app.ticket.request.RestoreRequest
import app.ui2.AppLog
import util.StringUtils
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.BaseScreenFragment
import no.calvadex.mobile.activity.fragment.UnobserveReason as TicketOrder
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.service.ticket.RestoreWorker

/**
 * When passwordErrorController is null, restore errors fall back to a plain text dialog.
 */
class RestoreController(
    val fragment: BaseScreenFragment,
    val passwordErrorController: PasswordErrorController?,
    val offlineSnackbar: OfflineSnackbarController?,
    val fragmentSnackbar: FragmentSnackbar
) : FragmentController(fragment) {

    /**
     * Only request 4054 with RESULT_OK starts a restore; the RestoreRequest under "returnPackage"
     * is repacked into the same "t"/"d" Intent shape restoreWithCode builds, so enqueueRestore
     * reads both the same way.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.i(TAG, "Got activityResult requestCode " + requestCode + "/ resultCode: " + resultCode, true)
        if (requestCode == 4054 && resultCode == Activity.RESULT_OK) {
            // Without a context the result is dropped.
            val context = hostFragment.getContext() ?: return
            val returnPackage = data?.getParcelableExtra<RestoreRequest>("returnPackage")
            if (returnPackage != null) {
                val bundle = Bundle()
                bundle.putBundle("Za.d", returnPackage.toBundle())
                val intent = Intent(context, RestoreWorker::class.java)
                intent.putExtra("t", returnPackage.traceId.value)
                intent.putExtra("d", bundle)
                enqueueRestore(context, intent)
            } else {
                AppLog.w(TAG, "Cannot restore. RestoreRequest not found.")
            }
        }
    }

    override fun onDestroyView() {
        // A fresh trace id is made here because the controller keeps none for the running restore.
        hostFragment.getContext()?.let { context ->
            val traceId = TraceId(StringUtils.build(StringBuilder("kkdroid-")))
            unobserveRestore(context, TicketOrder.ON_DESTROY_CALLED, traceId)
        }
    }

    /**
     * Dismisses the ProgressDialog tagged with its class name and the dialog CoroutineLauncher
     * finds; allowing state loss lets this run even after the fragment's state is saved.
     */
    fun dismissDialogs() {
        val fm = fragmentManager()
        (fm?.findFragmentByTag(ProgressDialog::class.java.getName()) as ProgressDialog?)?.dismissAllowingStateLoss()
        CoroutineLauncher.findDialogFragment(fragmentManager())?.dismissAllowingStateLoss()
    }

    /**
     * Clears open dialogs, then shows a text dialog with the phone number put into the restore
     * message, targeted at the host fragment with request code 3407.
     */
    fun showRestoreError(phoneNumber: String) {
        dismissDialogs()
        val message = hostFragment.getString(R.string.restore_phone_number_format_dialog_message, phoneNumber)
        val dialog = CoroutineLauncher.createTextDialog(message)
        dialog.attachTarget(hostFragment, 3407)
    }

    fun restoreWithCode(phoneNumber: PhoneNumber, verificationCode: String) {
        val context = hostFragment.getContext() ?: return
        // The number is shown in format 2, while the request keeps the PhoneNumber itself.
        showRestoreError(phoneNumber.getAsFormat(2))
        val restoreType = PhoneVerificationRestoreType(phoneNumber, verificationCode)
        // One trace string feeds both the RestoreRequest and the "t" extra, so the request and the
        // worker's logs share an id.
        val traceString = StringUtils.build(StringBuilder("kkdroid-"))
        val returnPackage = RestoreRequest(
            TraceId(traceString),
            restoreType
        )
        val bundle = Bundle()
        bundle.putBundle("Za.d", returnPackage.toBundle())
        val intent = Intent(context, RestoreWorker::class.java)
        intent.putExtra("t", traceString)
        intent.putExtra("d", bundle)
        enqueueRestore(context, intent)
    }

    /**
     * A missing "t" extra gets a fresh trace id; a missing "d" bundle is logged and nothing is
     * queued.
     */
    fun enqueueRestore(context: Context, intent: Intent) {
        val stringExtra = intent.getStringExtra("t")
        val traceId = if (stringExtra != null) {
            TraceId(stringExtra)
        } else {
            TraceId(StringUtils.build(StringBuilder("kkdroid-")))
        }
        val inputMap = HashMap<String, Any>()
        inputMap["t"] = traceId.value
        val bundle = intent.extras?.getBundle("d")
        if (bundle == null) {
            AppLog.traceWarn(TAG, "Received null bundle in intent $intent", traceId, true)
            return
        }
        // WorkManager Data takes only simple values, so the bundle goes to AppHelpers.store and
        // only its id string reaches the worker under "d".
        val restoreMessage: IdentifiedItem = BundleWithId(bundle)
        AppHelpers.store(restoreMessage)
        AppLog.traceInfo(TAG, "Created and pushed ${bundle.javaClass.getSimpleName()} BundleWithId ${restoreMessage.id}", traceId, true)
        inputMap["d"] = restoreMessage.id.toString()
        val requestBuilder = OneTimeWorkRequest.Builder(RestoreWorker::class.java)
        requestBuilder.setInputData(Data.Builder().putAll(inputMap).build())
        // Only a connected network is required: no other requirements, no delays and no content triggers
        requestBuilder.setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        val restoreRequest = requestBuilder.build()
        val workUuid = restoreRequest.id
        AppLog.traceInfo(TAG, "Observing RestoreWorker results for worker $workUuid", traceId, true)
        // The work's state, progress and output, as WorkManager reports them for the request.
        val workInfoLiveData = WorkManager.getInstance(context).getWorkInfoByIdLiveData(workUuid)
        val viewLifecycleOwner = fragment.getViewLifecycleOwner()
        // The observer lives on the view's lifecycle owner, so LiveData stops delivering once the
        // view is destroyed; it is registered before the work is enqueued.
        val callback = ControllerCallback(this, 24)
        workInfoLiveData.observe(viewLifecycleOwner, ObserverAdapter(12, callback))
        WorkManager.getInstance(hostFragment.requireActivity()).enqueue(restoreRequest)
    }

    /**
     * Acts only while the fragment has a view, since observers are removed from its view lifecycle
     * owner; the lookup uses RestoreWorker's class name as tag.
     */
    fun unobserveRestore(context: Context, reason: TicketOrder, traceId: TraceId?) {
        if (fragment.getView() != null) {
            AppLog.traceInfo(TAG, "Unobserving RestoreWorker results for RestoreMessage because $reason", traceId ?: TraceId(StringUtils.build(StringBuilder("kkdroid-"))), true)
            WorkManager.getInstance(context).getWorkInfosByTagLiveData(RestoreWorker::class.java.getName()).removeObservers(fragment.getViewLifecycleOwner())
        }
    }

    /** The restore's progress so far; the summary screen shows the last one. */
    private var lastRestoreStatus: RestoreStatus? = null

    /**
     * The restore work's report: each message it hands over (by id, under "r" of its progress or
     * output) is taken out of the shared store once. Progress (what 0) is kept; the end of the
     * restore (what 1 with the final status, or 2) opens the restore summary; an error (what 3,
     * the exception under "e") is shown; a failed work shows its message ("e").
     */
    fun onRestoreWorkInfo(info: WorkInfo) {
        // Finished states read outputData and running ones read progress, e.g. SUCCEEDED reads
        // output and RUNNING reads progress.
        val data = if (info.state.isFinished) info.outputData else info.progress
        // A failed work closes the dialogs and shows its "e" text if present; no stored message is
        // taken out.
        if (info.state == WorkInfo.State.FAILED) {
            dismissDialogs()
            info.outputData.getString("e")?.let { CoroutineLauncher.createTextDialog(it).attachTarget(hostFragment, 3407) }
            return
        }
        // Reports without "r", or whose id no longer maps to a TicketWorkerMessage, are ignored; a
        // malformed id makes UUID.fromString throw.
        val messageId = data.getString("r") ?: return
        val workerMessage = removeDataById(UUID.fromString(messageId)) as? TicketWorkerMessage ?: return
        val message = workerMessage.message
        when (message.what) {
            0 -> lastRestoreStatus = RestoreStatus(message.data)
            // For what 2 the last progress status is reused; if none ever arrived, a zero status
            // with empty text goes to the summary.
            1, 2 -> {
                if (message.what == 1) lastRestoreStatus = RestoreStatus(message.data)
                AppLog.traceInfo(TAG, "Restore done: $lastRestoreStatus", workerMessage.traceId, true)
                dismissDialogs()
                // Without a context the summary is skipped, though the dialogs are already closed.
                val context = hostFragment.getContext() ?: return
                val status = lastRestoreStatus ?: RestoreStatus(0, 0, 0, "")
                hostFragment.startActivity(Intent(context, RestoreSummaryActivity::class.java).putExtra("f9.d", status.toBundle()))
            }
            3 -> {
                dismissDialogs()
                // An "e" that is missing or not an AppException ends handling with only the
                // dialogs closed.
                val exception = message.data.getSerializable("e") as? AppException ?: return
                // A wrong password for the instance named goes to its screen, whose password
                // dialog stays open and tells it (the restore-by-name screen's request 4102).
                if (exception is ServerException && exception.code == "USER_UNAUTHORIZED") {
                    hostFragment.onActivityResult(BaseScreenFragment.RA_RESTORE_PASSWORD_ERROR, Activity.RESULT_OK, Intent().putExtra("returnPackage", exception as android.os.Parcelable))
                    return
                }
                // Other errors go to passwordErrorController when present; otherwise the exception
                // message, or an empty text, is shown in a dialog targeted with 3407.
                val errors = passwordErrorController
                if (errors != null) {
                    errors.showError(exception)
                } else {
                    CoroutineLauncher.createTextDialog(exception.message ?: "").attachTarget(hostFragment, 3407)
                }
            }
        }
    }

    companion object {
        private const val TAG: String = "RestoreController"
    }
}
