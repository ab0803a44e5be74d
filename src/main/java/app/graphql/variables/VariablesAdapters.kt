package app.graphql.variables

import app.transit.graphql.NearestStopPlacesQuery
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Writes the variables of the nearest-stop-places query under the names its document declares;
 * an absent maximumResults is left out, so the server's default applies.
 */
object VariablesAdapters {
    @JvmStatic
    fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: NearestStopPlacesQuery,
    ) {
        writer.name("latitude")
        DoubleAdapter.toJson(writer, customScalarAdapters, value.latitude)
        writer.name("longitude")
        DoubleAdapter.toJson(writer, customScalarAdapters, value.longitude)
        val maximumResults: Any? = value.maximumResults
        if (maximumResults is Optional.Present<*>) {
            writer.name("maximumResults")
            NullableIntAdapter.toJson(writer, customScalarAdapters, maximumResults.value as Int?)
        }
    }
}
