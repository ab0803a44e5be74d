package app.network

import android.content.Context
import org.json.JSONObject

/** A GraphQL query to the journey planner: [body] holds the query and its variables. */
class JourneyPlannerRequest(val context: Context, val body: JSONObject)
