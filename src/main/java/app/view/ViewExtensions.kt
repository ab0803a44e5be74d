package app.view

import app.transit.graphql.StopPlacesInAreaQuery
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Writes the variables of the stop-places-in-an-area query, under the names its document
 * declares.
 */
object ViewExtensions {
    @JvmStatic
    fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: StopPlacesInAreaQuery,
    ) {
        writer.name("minLat")
        DoubleAdapter.toJson(writer, customScalarAdapters, value.minLat)
        writer.name("minLon")
        DoubleAdapter.toJson(writer, customScalarAdapters, value.minLon)
        writer.name("maxLat")
        DoubleAdapter.toJson(writer, customScalarAdapters, value.maxLat)
        writer.name("maxLon")
        DoubleAdapter.toJson(writer, customScalarAdapters, value.maxLon)
    }
}
