package app.account

import android.content.Context
import app.bridge.DataStoreHolder
import app.datastore.AppComponents
import app.datastore.WriteSapiMigrate1Flags
import app.datastore.WriteSapiMigrate3Tickets
import app.network.ApiClient
import app.network.RequestFactory
import app.ticket.request2.PaymentTopic
import app.ui.ViewFinder
import app.ui2.AppLog
import kotlin.coroutines.Continuation
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId

/**
 * The launcher's backend migration of an app whose data the sapi backend holds (see
 * LauncherFragment.isSapiApp): the backend is asked to move the instance over (v2/migrate/sapi)
 * and its MIGRATION_RESULT is awaited. The tickets the result names are kept for the ticket step
 * that the launcher runs next (the sapiMigrate3Tickets set), and the first step is marked done,
 * so the launcher does not ask again. The continuation parameter is not used (the task is run
 * with the screen's context).
 */
class SapiMigration(
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (Context) -> Unit {

    override suspend fun invoke(context: Context) {
        val answer = ApiClient.sendRequest(
            dataStoreManager,
            context,
            traceId,
            listOf(PaymentTopic.MIGRATION_RESULT, PaymentTopic.ERROR),
            RequestFactory(dataStoreManager, context, "v2/migrate/sapi", traceId, 0)
        )
        when (answer.topic) {
            PaymentTopic.MIGRATION_RESULT -> {
                // A result without tickets still completes the step, with nothing left to move.
                val refs = answer.json.optJSONArray("ticketRefs")
                val tickets = if (refs == null) emptyList() else (0 until refs.length()).map { refs.getString(it) }
                AppLog.logInfoWithTraceId("SapiMigration", "Migrated, " + tickets.size + " ticket(s) to move", traceId, true)
                val status = dataStoreManager.appStatus
                DataStoreHolder.edit(status.dataStore, WriteSapiMigrate3Tickets(status, tickets.toSet()))
                DataStoreHolder.edit(status.dataStore, WriteSapiMigrate1Flags(status, false))
            }
            PaymentTopic.ERROR -> throw MessageException(ViewFinder.buildMessage(context, answer.json), null, traceId)
            else -> throw IllegalStateException("Invalid topic ${answer.topic}")
        }
    }
}
