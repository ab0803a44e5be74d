/*
 * Reads and writes a Node, which has an optional place and an optional distance. The place is
 * passed to PlaceAdapter, and distance is read directly as a nullable double. Both keys may be
 * absent in any order; then Node gets null for them.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.ObjectAdapter




import app.transit.graphql.Node
import app.transit.graphql.Place2 as Place
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Adapter for Node
object NearestPlaceAdapter : Adapter<Node> {
    val responseNames = listOf("place", "distance")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): Node {
        var place: Place? = null
        var distance: Double? = null

        while (true) {
            when (reader.selectName(responseNames)) {
                // The true flag makes ObjectAdapter buffer the place object. PlaceAdapter calls
                // reader.rewind() to read the same fields a second time, and that depends on this
                // buffering.
                0 -> place = NullableAdapter(ObjectAdapter(PlaceAdapter, true)).fromJson(reader, customScalarAdapters) as Place?
                1 -> distance = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // A missing place or distance is not an error here. Both stay null.
        return Node(place, distance)
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Node) {
        writer.name("place")
        NullableAdapter(ObjectAdapter(PlaceAdapter, true)).toJson(writer, customScalarAdapters, value.place)

        writer.name("distance")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.distance)
    }
}
