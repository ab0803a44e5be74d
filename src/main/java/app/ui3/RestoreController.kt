package app.ui3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MediatorLiveData
import app.callback.ControllerCallback
import app.context.AppHelpers
import app.context.QueryFactory
import app.context.UiUtils
import app.dialog.ProgressDialog
import app.function.MappingFunction
import launch.CoroutineLauncher
import app.datetime.picker.ObserverAdapter
import app.model.parcel.FragmentSnackbar
import phone.PhoneNumber
import app.profile.BundleWithId
import app.profile.IdentifiedItem
import app.text.TextBuilder
import app.ticket.request.PhoneVerificationRestoreType
import app.ticket.request.RestoreRequest
import app.ui2.AppLog
import util.StringUtils
import app.work.WorkConstraints
import app.work.WorkData
import app.work.WorkRequestBuilder
import app.work.impl.TaskScheduler
import app.work.spec.StatementCallable
import app.work.spec.WorkSpecEntry
import app.work.utils.SourceObserver
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.BaseScreenFragment
import no.calvadex.mobile.activity.fragment.UnobserveReason as TicketOrder
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.service.ticket.RestoreWorker
import java.util.Collections

/**
 * Owns the restore flow for a screen: builds a restore request, queues it as background work with
 * a network constraint, and observes that work's state for the lifetime of the fragment's view.
 */
class RestoreController(
    val fragment: BaseScreenFragment,
    val passwordErrorController: PasswordErrorController?,
    val offlineSnackbar: OfflineSnackbarController?,
    val fragmentSnackbar: FragmentSnackbar
) : FragmentController(fragment) {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.i(TAG, "Got activityResult requestCode " + requestCode + "/ resultCode: " + resultCode, true)
        // Only a successful result for request 4054 starts a restore; any other code or a
        // cancelled result is only logged.
        if (requestCode == 4054 && resultCode == Activity.RESULT_OK) {
            val context = hostFragment.getContext() ?: return
            val returnPackage = data?.getParcelableExtra<RestoreRequest>("returnPackage")
            if (returnPackage != null) {
                val bundle = Bundle()
                // The request goes in under "Za.d" inside the "d" bundle, and the trace id goes in
                // "t"; enqueueRestore reads exactly these keys.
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
        hostFragment.getContext()?.let { context ->
            val traceId = TraceId(StringUtils.build(StringBuilder("kkdroid-")))
            unobserveRestore(context, TicketOrder.ON_DESTROY_CALLED, traceId)
        }
    }

    fun dismissDialogs() {
        val fm = fragmentManager()
        (fm?.findFragmentByTag(ProgressDialog::class.java.getName()) as ProgressDialog?)?.dismissAllowingStateLoss()
        CoroutineLauncher.findDialogFragment(fragmentManager())?.dismissAllowingStateLoss()
    }

    fun showRestoreError(phoneNumber: String) {
        dismissDialogs()
        val message = hostFragment.getString(R.string.restore_phone_number_format_dialog_message, phoneNumber)
        val dialog = CoroutineLauncher.createTextDialog(message)
        dialog.attachTarget(hostFragment, 3407)
    }

    fun restoreWithCode(phoneNumber: PhoneNumber, verificationCode: String) {
        val context = hostFragment.getContext() ?: return
        // The phone-number dialog is shown before the work is queued, so it is already visible
        // while the restore runs.
        showRestoreError(phoneNumber.getAsFormat(2))
        val restoreType = PhoneVerificationRestoreType(phoneNumber, verificationCode)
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
     * The intent is never started directly; its extras are moved into work input. A missing "t"
     * gets a fresh trace id, and a missing "d" bundle aborts with only a warning.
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
        val restoreMessage: IdentifiedItem = BundleWithId(bundle)
        // Work input is limited to simple values, so the bundle is stored under an id and only
        // that id goes into the input map.
        AppHelpers.store(restoreMessage)
        AppLog.traceInfo(TAG, "Created and pushed ${bundle.javaClass.getSimpleName()} BundleWithId ${restoreMessage.id}", traceId, true)
        inputMap["d"] = restoreMessage.id.toString()
        val requestBuilder = WorkRequestBuilder(RestoreWorker::class.java)
        val inputData = WorkData(inputMap)
        WorkData.check(inputData)
        (requestBuilder.spec as WorkSpecEntry).input = inputData
        // Network type 1, no other requirements, no delays and no content triggers
        val constraints = WorkConstraints(1, false, false, false, false, -1L, -1L, LinkedHashSet<Any>().toSet())
        (requestBuilder.spec as WorkSpecEntry).constraints = constraints
        val restoreRequest = requestBuilder.build()
        val workUuid = restoreRequest.id
        AppLog.traceInfo(TAG, "Observing RestoreWorker results for worker $workUuid", traceId, true)
        val scheduler = TaskScheduler.instance(context)
        val workSpecDao = scheduler.database.workSpecDao()
        // Live query on the work spec of the enqueued request
        val ids = Collections.singletonList(workUuid.toString())
        // The query text and table list follow the work spec schema; a column added or renamed
        // there must be changed here too.
        val builder = TextBuilder.startWith("SELECT id, state, output, run_attempt_count, generation, required_network_type, requires_charging,requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN (")
        val size = ids.size
        UiUtils.appendPlaceholders(size, builder)
        val sql = builder.append(")").toString()
        val query = QueryFactory.create(size, sql)
        // Bind indexes are 1-based. With a single id, the placeholder list is "(?)" and index 1 is
        // bound.
        var index = 1
        for (id in ids) {
            if (id == null) {
                query.bindNull(index)
            } else {
                query.bindString(index, id)
            }
            index++
        }
        // Any change to these three tables re-runs the query, so the observer also sees progress
        // and tag updates, not only state changes.
        val source = workSpecDao.database.invalidationTracker.createLiveData(
            arrayOf("WorkTag", "WorkProgress", "workspec"),
            true,
            StatementCallable(workSpecDao, query, 0)
        )
        val mapper = MappingFunction(9)
        val taskExecutor = scheduler.taskExecutor
        val lock = Any()
        val workInfoLiveData = MediatorLiveData<Any>()
        workInfoLiveData.addSource(source, SourceObserver(taskExecutor, lock, mapper, workInfoLiveData))
        // Observation is tied to the view lifecycle, so it stops on its own when the view is
        // destroyed, even without the explicit unobserve.
        val viewLifecycleOwner = fragment.getViewLifecycleOwner()
        val callback = ControllerCallback(this, 24)
        workInfoLiveData.observe(viewLifecycleOwner, ObserverAdapter(12, callback))
        // Observation is set up before the request is queued, so no early state change is missed.
        TaskScheduler.instance(hostFragment.getActivity()).enqueue(restoreRequest)
    }

    fun unobserveRestore(context: Context, reason: TicketOrder, traceId: TraceId?) {
        if (fragment.getView() != null) {
            AppLog.traceInfo(TAG, "Unobserving RestoreWorker results for RestoreMessage because $reason", traceId, true)
            // This removes observers from the tag-based work info query. That is a different
            // LiveData from the one made in enqueueRestore, so it only affects observers added to
            // the tag query.
            TaskScheduler.instance(context).workInfosByTag(RestoreWorker::class.java.getName()).removeObservers(fragment.getViewLifecycleOwner())
        }
    }

    companion object {
        private const val TAG: String = "RestoreController"
    }
}
