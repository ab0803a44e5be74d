/*
 * Asks the backend which stored instances can be restored and rebuilds their credentials from the
 * answer. restore sends one request naming each instance once. For each instance the backend
 * returns, it pairs the returned name with the matching input's password and the returned RSA, DH
 * and ECDH public keys, then sorts the result by name. validate makes the same call with the app
 * context held by LogFlags, and the companion's invoke builds a BackupCheck instead.
 */
package app.account

import android.content.Context
import app.cloud.InstanceCredentials as CloudDevice
import app.context.ContextUtils as CollectionUtils
import app.ticket.request2.PaymentTopic
import app.datastore.AppComponents
import app.misc.RestoreRequestFactory
import app.network.ApiClient
import app.ui.ViewFinder
import app.ui2.LogFlags
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject

class InstanceRestore(
    private val instances: List<CloudDevice>,
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId
) {

    /**
     * Asks the backend which of the instances can be restored (the same call as [restore]), under
     * the app's context that the log keeps.
     */
    suspend fun validate(): List<CloudDevice> =
        restore(LogFlags.context ?: throw IllegalStateException("No app context yet"))

    companion object {
        /** The check of backed-up devices ([BackupCheck]) that the restore screen's list runs. */
        operator fun invoke(backups: List<app.cloud.CloudDevice>, dataStoreManager: AppComponents, traceId: TraceId): BackupCheck =
            BackupCheck(backups, dataStoreManager, traceId)
    }

    suspend fun restore(context: Context): List<CloudDevice> {
        // Entries with a repeated name are dropped for the request, keeping the first of each
        // name; for example, names [a, b, a] send [a, b].
        val distinctInstances = instances.distinctBy { it.instanceName }

        val answer = ApiClient.sendRequest(
            dataStoreManager,
            context,
            traceId,
            listOf(PaymentTopic.AVAIL_FOR_RECONSTRUCT, PaymentTopic.ERROR),
            RestoreRequestFactory(
                dataStoreManager,
                context,
                traceId,
                distinctInstances
            )
        )

        when (answer.topic) {
            PaymentTopic.AVAIL_FOR_RECONSTRUCT -> {
                val jsonArray = answer.json.getJSONArray("instances")
                val restoredInstances = CollectionUtils.mapJsonArray(jsonArray) {
                    val jsonObject = it as JSONObject
                    val instanceName = jsonObject["name"] as String
                    // first throws NoSuchElementException for a returned name that matches no
                    // input instance; with duplicate names, the first input's password is used.
                    CloudDevice(
                        instanceName,
                        instances.first { cloudDevice -> cloudDevice.instanceName == instanceName }.password,
                        jsonObject["rsaPublicKey"].toString(),
                        jsonObject["dhPublicKey"].toString(),
                        jsonObject["ecdhPublicKey"].toString()
                    )
                }.toMutableList()
                // Names compare by character code, so "B2" sorts before "a1".
                return restoredInstances.sortedWith { first, second -> first.instanceName.compareTo(second.instanceName) }
            }
            PaymentTopic.ERROR -> {
                throw MessageException(ViewFinder.buildMessage(context, answer.json), null, traceId)
            }
            else -> {
                throw IllegalStateException("Invalid topic ${answer.topic}")
            }
        }
    }
}
