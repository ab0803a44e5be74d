/*
 * Bundles a request's context, HTTP type, path and JSON query; type and path default to a POST to
 * the journey-planner GraphQL path.
 */
package app.network

import android.content.Context
import org.json.JSONObject
import app.network.HttpMethod as RequestType

data class RequestMethod(
    val context: Context,
    val type: RequestType = RequestType.POST,
    val method: String = "journey-planner/v3/graphql",
    val query: JSONObject
)
