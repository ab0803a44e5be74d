/*
 * Runs one of two deferred jobs, chosen by index, and casts the constructor's untyped fields to
 * different types in each. Index 0 rebuilds local purchases from a server restore. It asks the
 * server for ticket and pickup-code references using one of three credential kinds, records
 * password preferences and wipes carnets and purchases from the local database. It then refetches
 * tickets and pickup codes through RestoreTicketCallback instances that share one ref set and one
 * RestoreStatus, and returns a TicketWorkerMessage carrying the final status. Any other index
 * rebinds a SaveableHolder to new arguments and re-registers its entry when the registry or key
 * changed. Index 0 blocks on network and database work and throws if called on the main thread.
 */
package app.widget

import android.content.Context
import android.os.Looper
import android.os.Message
import app.widget.SaveableHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import app.account.AppDataManager as DataRefreshManager
import app.account.RestoreTicketCallback
import app.cache.RefreshMode
import app.cache.CacheType as RefreshType
import app.cloud.RestoreStatus
import app.datastore.AppComponents
import app.transit.paging.PriceInfo as RefreshRequest
import app.errors.errorMessage
import app.lambdas.CredentialRequestLambda
import app.ui2.AppLog
import app.misc.RequestLambda
import app.network.ApiClient
import app.loader.DataLoader as DataRefresher
import app.ticket6.TicketServiceManager as ServiceHelpers
import app.ticket.FetchReason
import app.ticket.PurchaseServiceUtils
import app.ticket.request.AppAuthRestoreType
import app.ticket.request.BackupRestoreType
import app.ticket.request.PhoneVerificationRestoreType
import app.ticket.request.RestoreRequest
import app.ticket2.PickupCodeWrapper as PickupCode
import app.ticket.request2.PaymentTopic
import app.context.AppHelpers
import app.context.AppUtils
import app.context.ContextExtensions
import app.util.DaoHelpers
import message.TicketWorkerMessage
import java.io.Serializable
import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.service.ticket.RestoreWorker

/**
 * Deferred work selected by [index]: 0 restores tickets and pickup codes for a [RestoreWorker],
 * any other value updates a saveable holder with a new saver, registry, key, value and inputs.
 */
class RestoreTicketsTask(
    @JvmField val target: Any?,
    @JvmField val source: Any?,
    @JvmField val state: Any?,
    @JvmField val key: String,
    @JvmField val value: Any?,
    @JvmField val extra: Serializable,
    @JvmField val index: Int,
) : Lambda<Any>(0), () -> Any {
    /**
     * The casts assume the caller packed the fields for the chosen index, and a mismatch throws
     * ClassCastException. In branch 0, state is the RestoreRequest, value the RestoreWorker, extra
     * the status callback, target the AppComponents and source the Context.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (index) {
            0 -> {
                val request = state as RestoreRequest
                val traceId = request.traceId
                val statusCallback = extra as (Any?) -> Any?
                val restoreWorker = value as RestoreWorker
                // callback wraps the request, worker, key and status callback, and both
                // RestoreTicketCallback instances below report through it.
                val callback = RequestLambda(request, restoreWorker, key, statusCallback, 9)
                val dataStoreManager = target as AppComponents
                val context = source as Context
                val restoreType = request.restoreType
                val refresher = DataRefreshManager.DATA_SYNC
                DataRefresher.typesOf(
                    RefreshType.TICKET_NOTIFICATION_SETTINGS, RefreshType.PAYMENT_NOTIFICATION_SETTINGS,
                    RefreshType.PAYMENT_LIMIT, RefreshType.PAYMENT_REFS
                )
                // Each credential kind sends a different request lambda but asks for the same two
                // topics. Each also yields its own restoreId: the backup id, the app id, or the
                // phone number formatted with argument 2.
                val (response, restoreId) = when (restoreType) {
                    is BackupRestoreType -> {
                        val backup = restoreType.backup
                        val restoreResponse = ApiClient.request(
                            dataStoreManager, context, traceId,
                            listOf(PaymentTopic.RECONSTRUCT, PaymentTopic.ERROR),
                            RequestLambda(dataStoreManager, context, traceId, backup, 8)
                        )
                        Pair(restoreResponse, backup.id)
                    }
                    is AppAuthRestoreType -> {
                        val appId = restoreType.appId
                        val authentication = restoreType.authentication
                        val restoreResponse = ApiClient.request(
                            dataStoreManager, context, traceId,
                            listOf(PaymentTopic.RECONSTRUCT, PaymentTopic.ERROR),
                            CredentialRequestLambda(dataStoreManager, context, traceId, appId, authentication, 2)
                        )
                        Pair(restoreResponse, appId)
                    }
                    is PhoneVerificationRestoreType -> {
                        val phoneNumber = restoreType.phoneNumber
                        val verificationCode = restoreType.verificationCode
                        val restoreResponse = ApiClient.request(
                            dataStoreManager, context, traceId,
                            listOf(PaymentTopic.RECONSTRUCT, PaymentTopic.ERROR),
                            CredentialRequestLambda(dataStoreManager, context, traceId, phoneNumber, verificationCode, 3)
                        )
                        Pair(restoreResponse, phoneNumber.format(2))
                    }
                }
                // The ERROR topic carries an error payload, RECONSTRUCT the restored references
                val ordinal = response.topic?.ordinal
                val payload = response.json
                if (ordinal == PaymentTopic.ERROR.ordinal) {
                    throw MessageException(errorMessage(context, payload), null, traceId)
                }
                // A null topic gives a null ordinal, so it also ends here rather than being
                // treated as success.
                if (ordinal != PaymentTopic.RECONSTRUCT.ordinal) {
                    throw IllegalStateException("Invalid topic ${response.topic}")
                }
                // getJSONArray, getString and getInt throw if the payload lacks these keys, so a
                // malformed RECONSTRUCT response aborts before anything local is deleted.
                val ticketRefsJson = payload.getJSONArray("ticketRefs")
                val ticketRefs = (0 until ticketRefsJson.length()).map {
                    ticketRefsJson.getJSONObject(it).getString("ticketRef")
                }
                val pickupCodeRefsJson = payload.getJSONArray("pickupCodeRefs")
                val pickupCodeRefs = (0 until pickupCodeRefsJson.length()).map {
                    pickupCodeRefsJson.getJSONObject(it).getString("pickupCodeRef")
                }
                val totalTickets = payload.getInt("totalTickets")
                val str = "Henter " + payload.getInt("validTickets") + " av " + totalTickets + " billetter. Fikk " +
                    ticketRefs.size + " billetter og " + pickupCodeRefs.size + " hentekoder"
                AppLog.logInfoWithTraceId("RestoreServiceManager", str, traceId, true)
                // Ticket refs come first, then pickup-code refs. The set copy drops duplicates and
                // is handed to both callbacks, so the duplicate count is measured against its size
                // at the end of this branch.
                val allPurchaseRefs = ticketRefs + pickupCodeRefs
                val purchaseRefs = allPurchaseRefs.toMutableSet()
                val oldSize = allPurchaseRefs.size
                val newSize = allPurchaseRefs.size
                // oldSize and newSize are both the list length including duplicates. The third
                // argument adds the pickup-code ref count to the server's ticket total, e.g. 2
                // pickup refs and totalTickets 5 give 7.
                val restoreStatus = RestoreStatus(oldSize, newSize, pickupCodeRefs.size + totalTickets, restoreId)
                val preferences = AppUtils.preferences(context)
                val currentTimeMillis = System.currentTimeMillis()
                // These preferences are written only after a RECONSTRUCT response has been parsed,
                // so a failed or rejected restore leaves them untouched.
                preferences.edit().putLong("passwordPref.lastSaved", currentTimeMillis).apply()
                AppHelpers.removePreference(AppUtils.preferences(context), "passwordPref.blocked")
                AppLog.logInfoWithTraceId("PurchaseServiceManager", "Delete all purchases from local database", traceId, true)
                // This check runs before each database access. The database instance is null until
                // migrations have run, which also throws.
                if (Looper.getMainLooper().isCurrentThread) {
                    throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
                }
                val instance = AppDatabase.instance
                    ?: throw IllegalStateException("Cannot access database until migrations have been done.")
                val carnetDao = instance.getCarnetDao()
                val carnetDb = carnetDao.db
                // Carnets and purchases are cleared in two separate transactions, so if the second
                // one fails the carnet deletion is already committed.
                carnetDb.beginTransaction()
                try {
                    ContextExtensions.deleteAllCarnets(carnetDao)
                    carnetDb.setTransactionSuccessful()
                } finally {
                    carnetDb.endTransaction()
                }
                if (Looper.getMainLooper().isCurrentThread) {
                    throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
                }
                val instance2 = AppDatabase.instance
                    ?: throw IllegalStateException("Cannot access database until migrations have been done.")
                val purchaseDao = instance2.getTicketsDao()
                val purchaseDb = purchaseDao.db
                purchaseDb.beginTransaction()
                try {
                    DaoHelpers.deleteAllPurchases(purchaseDao)
                    purchaseDb.setTransactionSuccessful()
                } finally {
                    purchaseDb.endTransaction()
                }
                AppLog.logInfoWithTraceId("PurchaseServiceManager", "All purchases deleted successfully", traceId, true)
                val fetchReason = FetchReason.RESTORE
                // Tickets are fetched through ServiceHelpers with variant 0 of
                // RestoreTicketCallback. Pickup codes are fetched below one by one and reported
                // through variant 1, which shares the same ref set, status and ref list.
                ServiceHelpers.fetchTickets(
                    dataStoreManager, context, traceId, fetchReason, ticketRefs,
                    RestoreTicketCallback(traceId, purchaseRefs, callback, restoreStatus, allPurchaseRefs, 0)
                )
                val pickupCallback = RestoreTicketCallback(traceId, purchaseRefs, callback, restoreStatus, allPurchaseRefs, 1)
                AppLog.logInfoWithTraceIdAndData(
                    "PickupCodeServiceManager",
                    "Fetching " + pickupCodeRefs.size + " pickupCodes because of " + fetchReason, traceId,
                    mapOf("fetchReason" to "RESTORE"), true
                )
                val pickupCodes = ArrayList<PickupCode>()
                for (pickupCodeRef in pickupCodeRefs) {
                    // A MessageException for one code is logged and that ref is skipped without
                    // invoking the callback. A null result is still passed to the callback but is
                    // not added to pickupCodes.
                    val pickupCode: PickupCode? = try {
                        PurchaseServiceUtils.fetchPickupCode(context, pickupCodeRef, dataStoreManager, traceId)
                    } catch (e: MessageException) {
                        AppLog.logErrorWithThrowable("PickupCodeServiceManager", "Cannot fetch pickup code", e, traceId, true)
                        continue
                    }
                    pickupCallback.invoke(pickupCode)
                    if (pickupCode != null) {
                        pickupCodes.add(pickupCode)
                    }
                }
                // Actions, stops and zones are force-refreshed, one refresh per type in that
                // order, only when the status reports at least one ticket.
                if (restoreStatus.ticketCount > 0) {
                    AppLog.logInfoWithTraceId(
                        "RestoreServiceManager",
                        "Henter actions, stoppesteder og soner etter gjenoppretting", traceId, true
                    )
                    for (refreshType in listOf(RefreshType.ACTIONS, RefreshType.STOP, RefreshType.ZONES)) {
                        val refreshMode = RefreshMode.FORCE_UPDATE
                        refresher.refresh(dataStoreManager, context, traceId, RefreshRequest(refreshType, refreshMode, 102))
                    }
                }
                // Duplicates are the refs the set no longer holds, e.g. refs [a, b, a] with the
                // set left as {a, b} give 3 - 2 = 1.
                val newRestoreStatus = RestoreStatus.withDuplicateCount(restoreStatus, allPurchaseRefs.size - purchaseRefs.size)
                AppLog.logInfoWithTraceId("RestoreServiceManager", "Returnerer $newRestoreStatus", traceId, true)
                val doneMessage = "RestoreWorker Restore done: $newRestoreStatus"
                val workerTraceId = request.traceId
                AppLog.logInfoWithTraceId("RestoreWorker", doneMessage, workerTraceId, true)
                // The result goes out as a Message with what = 1 and the final status as its
                // bundle, wrapped with the worker key and the request's trace id.
                val message = Message.obtain()
                message.what = 1
                message.data = newRestoreStatus.toBundle()
                return TicketWorkerMessage(key, workerTraceId, message, false)
            }
            else -> {
                // The holder's registry and key are compared with the new arguments, the registry
                // by identity and the key by equality. Either change marks the current entry as
                // outdated.
                val holder = target as SaveableHolder<Any?>
                val currentRegistry = holder.registry
                val registry = state as SaveableStateRegistry?
                var entryIsOutdated: Boolean
                if (currentRegistry !== registry) {
                    holder.registry = registry
                    entryIsOutdated = true
                } else {
                    entryIsOutdated = false
                }
                val currentKey = holder.key
                if (currentKey != key) {
                    holder.key = key
                    entryIsOutdated = true
                }
                // Saver, value and inputs are always replaced, even when nothing else changed, and
                // they do not trigger re-registration on their own.
                holder.saver = source as Saver<Any?, Any>
                holder.value = value
                holder.inputs = extra as Array<Any?>
                val entry = holder.entry
                // Re-registration happens only when an entry already exists. The old entry is
                // unregistered and cleared before register() is called.
                if (entry != null && entryIsOutdated) {
                    entry.unregister()
                    holder.entry = null
                    holder.register()
                }
                return Unit
            }
        }
    }
}
