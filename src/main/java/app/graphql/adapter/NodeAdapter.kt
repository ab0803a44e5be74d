/*
 * Reads and writes an Edge, whose only field is node. The node value is parsed by
 * NearestPlaceAdapter inside ObjectAdapter and NullableAdapter, so a missing or null node gives an
 * Edge holding null.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.ObjectAdapter




import app.transit.graphql.Edge
import app.transit.graphql.Node
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Adapter for Edge
object NodeAdapter : Adapter<Edge> {
    val responseNames = listOf("node")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): Edge {
        var node: Node? = null
        // Only the node key keeps this loop going. The first other result ends it.
        while (reader.selectName(responseNames) == 0) {
            node = NullableAdapter(ObjectAdapter(NearestPlaceAdapter, false)).fromJson(reader, customScalarAdapters) as Node?
        }

        return Edge(node)
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Edge) {
        writer.name("node")
        NullableAdapter(ObjectAdapter(NearestPlaceAdapter, false)).toJson(writer, customScalarAdapters, value.node)
    }
}
