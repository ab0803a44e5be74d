/*
 * Runs the start-up sequence of the launch screen. onCreate registers the error-dialog and
 * offline-snackbar controllers before super.onCreate. onViewCreated may finish a duplicate
 * launcher activity, then starts database verification and one cache refresh per CacheType. The
 * later steps are internal methods: backend migration, migrated-ticket restore, valid-ticket check
 * and opening a ticket from a notification. They are entered from onActivityResult request codes
 * and are reachable by the callback objects that receive this fragment, and each launches its task
 * through CoroutineLauncher. Most of them return early without a context or when the fragment is
 * inactive, so a detached fragment starts nothing.
 */
package no.calvadex.mobile.activity.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.cache.CacheType
import app.cache.RefreshMode
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import launch.CoroutineLauncher
import app.ui2.AppLog
import app.misc.TypedDelegate
import app.core.DateTimeDialogs
import app.registration.smscode.FragmentActionHandler
import app.context.AppHelpers
import app.context.FragmentStateChecker
import app.data.TypedHolder
import app.model.parcel.FeatureFlags
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId
import app.transit.paging.PriceInfo
import db.query.PurchaseDbQuery
import db.query.PurchaseStatus
import app.products.Region
import util.StringUtils
import app.account.DatabaseResetTask
import app.account.MigrationRunner
import app.account.SapiMigration
import app.account.SubmitRequestTask
import tasks.VerifyDatabaseTask
import app.validity.TicketValidity
import app.ticket.TicketListLoader
import app.ticket.TicketSyncRunner

class LauncherFragment : FragmentControllerBase(R.layout.fragment_launcher) {
    /**
     * Assigned in onCreate. Any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var dialogController: PasswordErrorController
    private lateinit var offlineSnackbarController: OfflineSnackbarController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both controllers are registered before super.onCreate runs, and addController's return
        // value is kept as the field.
        dialogController =
                addController(
                        PasswordErrorController(this, dataStoreManager, fragmentTraceId)
                )
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        activity?.let { a -> DateTimeDialogs.createNotificationChannels(a, fragmentTraceId) }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Finishing does not return early, so verifyDatabase and initCaches still run after
        // activity?.finish() in this case.
        if (isTaskResuming() && AppDatabase.instance != null) {
            activity?.finish()
        }
        verifyDatabase()
        initCaches()
    }

    override fun startActivity(intent: Intent) {
        if (isAdded) {
            // CLEAR_TASK together with NEW_TASK makes the started activity replace the whole task.
            // Nothing is started while the fragment is not added, and the (0, 0) transition turns
            // off the switch animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            super.startActivity(intent)
            activity?.overridePendingTransition(0, 0)
        }
    }

    // True when a launcher MAIN intent was delivered to an activity that is not the task root.
    private fun isTaskResuming(): Boolean {
        val a = activity ?: return false
        return !a.isTaskRoot &&
                a.intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                a.intent.action?.equals(Intent.ACTION_MAIN, false) == true
    }

    private fun verifyDatabase() {
        val context = context ?: return
        // Each run gets its own trace id: "kkdroid-" followed by the suffix
        // StringUtils.appendUniqueId adds.
        val traceId = TraceId(StringUtils.appendUniqueId(StringBuilder("kkdroid-")))
        val callback = LauncherDatabaseCallback(context, this, traceId, 1)
        val delegate = TypedDelegate(this, 6)
        CoroutineLauncher.launch(
                dataStoreManager,
                traceId,
                callback,
                VerifyDatabaseTask(callback, dataStoreManager, delegate, traceId, null)
        )
    }

    /**
     * Returns null without a context. Otherwise it launches one SubmitRequestTask per CacheType
     * entry, each with a new ContextBoundView callback, so three entries mean three parallel
     * launches. All of them share fragmentTraceId rather than a fresh id.
     */
    private fun initCaches(): Unit? =
            context?.let { context ->
                for (cache in CacheType.entries) {
                    CoroutineLauncher.launch(
                            dataStoreManager,
                            fragmentTraceId,
                            ContextBoundView(1, context, false),
                            SubmitRequestTask(
                                    dataStoreManager,
                                    fragmentTraceId,
                                    PriceInfo(cache, RefreshMode.NORMAL_UPDATED, 102),
                                    null
                            )
                    )
                }
            }

    /**
     * Makes at most one decision per call. A pending needsMigration2 runs MigrationRunner and
     * returns. Otherwise isSapiApp runs SapiMigration, and failing both it goes straight to
     * continueToNextActivity. onActivityResult calls this again after request codes 2029/3075
     * succeed or 2030 returns.
     */
    internal fun migrateBackendIfNeeded() {
        val context = context ?: return
        val traceId: TraceId = TraceId(StringUtils.appendUniqueId(StringBuilder("kkdroid-")))
        val connectionType: Region = Region.TROMS
        // connectionType is fixed to Region.TROMS, so whether this branch can run depends only on
        // TROMS.code being 102.
        if (102 == connectionType.code) {
            val migration = dataStoreManager.appStatus.needsMigration2()
            if (migration) {
                CoroutineLauncher.launch(
                        dataStoreManager,
                        traceId,
                        LauncherRequestCallback(
                                context,
                                this,
                                traceId,
                                dialogController,
                                offlineSnackbarController
                        ),
                        MigrationRunner(dataStoreManager, traceId, null)
                )
                return
            }
        }
        if (isSapiApp(context)) {
            CoroutineLauncher.launch(
                    dataStoreManager,
                    traceId,
                    LauncherRequestCallback(
                            context,
                            this,
                            traceId,
                            dialogController,
                            offlineSnackbarController,
                            context.getString(R.string.tm_menu_header_bettsentrale),
                            FeatureFlags.DEFAULT_TRUE
                    ),
                    SapiMigration(dataStoreManager, traceId, null)
            )
        } else {
            continueToNextActivity(traceId)
        }
    }

    /**
     * True if either the appStatus needsMigration flag is set or AppHelpers.isTromsRegion reports
     * the region for this context.
     */
    private fun isSapiApp(context: Context): Boolean =
            dataStoreManager.appStatus.needsMigration() || AppHelpers.isTromsRegion(context)

    internal fun deleteTicketsAndRewritePhoneIdentifier(traceId: TraceId) {
        // The log line is written before the context check, so it appears even when the fragment
        // has no context and nothing is launched.
        AppLog.logInfoWithTraceId(TAG, "Deleting tickets and rewriting phone identifier", traceId, true)
        val context = context ?: return
        CoroutineLauncher.launch(
                dataStoreManager,
                traceId,
                LauncherDatabaseCallback(context, this, traceId, 0),
                DatabaseResetTask(traceId, null)
        )
    }

    internal fun checkForMigratedTickets(
            traceId: TraceId,
            onSuccess: Function0<Unit>,
    ) {
        val context = context ?: return
        // An empty set means nothing to restore, and onSuccess runs at once on the calling thread.
        // Otherwise the refs go to MigrateTicketsCoroutine, and onSuccess is not handed to it
        // here.
        val preference: Set<String> = dataStoreManager.appStatus.getMigratedTicketRefs()
        if (!preference.isEmpty()) {
            CoroutineLauncher.launch(
                    dataStoreManager,
                    traceId,
                    FragmentActionHandler(
                            context,
                            this,
                            traceId,
                            dialogController,
                            offlineSnackbarController,
                            context.getString(R.string.tm_restore_summary_process_ticket_error),
                            FeatureFlags.DEFAULT_TRUE
                    ),
                    MigrateTicketsCoroutine(this, traceId, preference, null)
            )
        } else {
            onSuccess.invoke()
        }
    }

    internal fun checkForValidTickets(traceId: TraceId) {
        val context = context ?: return
        val filter = PurchaseDbQuery()
        // Only products that are not yet valid or currently valid are selected, and only in the
        // TICKETS state.
        filter.productFilters = arrayOf(TicketValidity.BEFORE_VALID, TicketValidity.VALID)
        filter.state = PurchaseStatus.TICKETS
        CoroutineLauncher.launch(
                dataStoreManager,
                traceId,
                FragmentCallbacks2(context, this, 0),
                TicketSyncRunner(
                        dataStoreManager,
                        traceId,
                        filter,
                        RefreshMode.ACCEPT_EXPIRED_FALLBACK_ON_LANGUAGE,
                        null
                )
        )
    }

    internal fun viewTicketFromNotification(
            traceId: TraceId,
            ticketRefFromNotification: String,
    ) {
        val context = context ?: return
        // The ticket ref from the notification goes to the callback, not to the loader. The loader
        // gets the generic ticket request.
        CoroutineLauncher.launch(
                dataStoreManager,
                traceId,
                TicketCardButtonsCallback(context, this, ticketRefFromNotification, 0),
                TicketListLoader(
                        dataStoreManager,
                        traceId,
                        TypedHolder(24),
                        RefreshMode.ACCEPT_EXPIRED_FALLBACK_ON_LANGUAGE,
                        null
                )
        )
    }

    internal fun continueToNextActivity(traceId: TraceId) {
        // The LauncherStartupTask is the onSuccess step, so with no migrated ticket refs it is
        // invoked immediately within this call.
        checkForMigratedTickets(
                traceId,
                LauncherStartupTask(this, traceId, 0)
        )
    }

    internal fun dismissSpinnerDialog() {
        if (!FragmentStateChecker.isActive(this)) {
            return
        }
        // The dismiss is skipped if no spinner dialog is found in the parent fragment manager.
        CoroutineLauncher.findSpinnerDialog(parentFragmentManager)?.dismiss()
    }

    internal fun displayUpgradeFailedDialog() {
        val context = context ?: return
        val traceId = TraceId(StringUtils.appendUniqueId(StringBuilder("kkdroid-")))
        // The error dialog uses request code 3030. onActivityResult finishes the activity when a
        // 3030 result arrives while the fragment is added.
        val retryAction = MessageException("DB_UPGRADE_ERROR", context, null, traceId)
        dialogController.showErrorDialog(retryAction, 3030)
    }

    fun displayUpgradeSpinnerDialog() {
        if (!FragmentStateChecker.isActive(this)) {
            return
        }
        val existingSpinnerDialog = CoroutineLauncher.findSpinnerDialog(parentFragmentManager)
        // A new spinner is shown only when none exists, so repeated calls do not stack dialogs.
        // Its request code 3412 has no branch below and goes to super.onActivityResult.
        if (existingSpinnerDialog == null) {
            val progressTitle =
                    getString(R.string.tm_common_database_updating_message, getString(R.string.guide_group_product_name))
            val spinnerDialog = CoroutineLauncher.createSpinnerDialog(progressTitle)
            spinnerDialog.showForResult(this, 3412)
        }
    }

    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?,
    ) {
        // 2029 and 3075 continue migration only on RESULT_OK, and any other result closes the
        // activity. 2030 continues regardless of result.
        if (requestCode == 2029 || requestCode == 3075) {
            if (resultCode == Activity.RESULT_OK) {
                migrateBackendIfNeeded()
            } else {
                AppLog.logInfo(TAG, "Restarter appen REQUEST_MIGRATE_BACKEND / RD_MIGRATE_BACKEND $requestCode $resultCode", true)
                activity?.finish()
            }
        } else if (requestCode == 2030) {
            migrateBackendIfNeeded()
        } else if (requestCode == 3030) {
            // The activity is closed only while the fragment is still added, so a late result
            // after detachment does nothing.
            if (isAdded) {
                AppLog.logInfo(
                        TAG,
                        "Restarter appen RD_DB_EXCEPTION_FINISH_ON_CLOSE $requestCode $resultCode",
                        true
                )
                activity?.finish()
            }
        } else if (requestCode == 3059) {
            // 3059 starts a fresh valid-ticket check under a new trace id.
            checkForValidTickets(TraceId(StringUtils.appendUniqueId(StringBuilder("kkdroid-"))))
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        const val TAG = "LauncherFragment"
    }
}
