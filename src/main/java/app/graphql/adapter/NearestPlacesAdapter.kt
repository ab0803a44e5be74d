/*
 * Reads and writes the top of the nearest-places result. NearestData holds a nullable Nearest,
 * read by EdgesAdapter. That continues through NodeAdapter and NearestPlaceAdapter down to
 * PlaceAdapter, so each level handles one nesting of the JSON. No level in this chain throws when
 * its field is missing.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.ObjectAdapter




import app.transit.graphql.NearestData
import app.transit.graphql.Nearest
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Adapter for NearestData
object NearestPlacesAdapter : Adapter<NearestData> {
    val responseNames = listOf("nearest")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): NearestData {
        var nearest: Nearest? = null

        // If nearest is absent or null, NearestData is built with null.
        while (reader.selectName(responseNames) == 0) {
            nearest = NullableAdapter(ObjectAdapter(EdgesAdapter, false)).fromJson(reader, customScalarAdapters) as Nearest?
        }

        return NearestData(nearest)
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NearestData) {
        writer.name("nearest")
        NullableAdapter(ObjectAdapter(EdgesAdapter, false)).toJson(writer, customScalarAdapters, value.nearest)
    }
}
