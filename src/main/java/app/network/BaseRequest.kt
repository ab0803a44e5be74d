/*
 * Holds the method, path, trace ids and headers shared by API requests and, while being built,
 * looks up the auth token and may refresh the stored status; subclasses supply getUrl.
 */
package app.network

import android.content.Context
import app.account.AppDataManager
import app.datastore.AppComponents
import no.calvadex.mobile.restful.TraceId

/**
 * Base class of the API requests
 */
abstract class BaseRequest(
    dataStoreManager: AppComponents,
    val context: Context,
    val httpMethod: HttpMethod,
    val path: String,
    val spanId: TraceId,
    val traceId: TraceId,
    val headers: Map<String, String>
) {

    val authToken: String?

    init
    {
        val isInstance = httpMethod == HttpMethod.POST && path == "v2/instance"
        val isStatus = httpMethod == HttpMethod.GET && path == "status"
        val isUpgradeStepMigrate = path == "v2/migrate/sapi"

        // Only the POST to v2/instance goes without a token; every other request takes the stored
        // instance id.
        authToken = if (isInstance) null else AppDataManager.getInstanceId(context, dataStoreManager, traceId)

        // The refresh is skipped for the status GET, the instance POST, the migrate step, and
        // whenever no instance is stored.
        if (!isStatus && !isInstance && dataStoreManager.settings.hasInstance()) {
            if (!isUpgradeStepMigrate) {
                AppDataManager.refreshStatusIfNeeded(context, dataStoreManager, traceId)
            }
        }
    }

    /**
     * Gets the request path, with the query string if there is one
     */
    abstract fun getUrl(): String
}
