/*
 * Reads and writes a Nearest object, whose only field is an edges list. Each element is parsed by
 * NodeAdapter, which yields an Edge. Both the list and its elements are wrapped in
 * NullableAdapter, so a JSON null at either level is allowed.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.ObjectAdapter




import app.transit.graphql.Edge
import app.transit.graphql.Nearest
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ListAdapter
import com.apollographql.apollo3.api.NullableAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Adapter for Nearest
object EdgesAdapter : Adapter<Nearest> {
    val responseNames = listOf("edges")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): Nearest {
        var edges: List<Edge?>? = null

        // If edges is absent, the loop body never runs and Nearest is built with null, without an
        // error.
        while (reader.selectName(responseNames) == 0) {
            // The result is cast to List<Edge?>?. The element type is not checked at runtime.
            edges = NullableAdapter(ListAdapter(NullableAdapter(ObjectAdapter(NodeAdapter, false)))).fromJson(reader, customScalarAdapters) as List<Edge?>?
        }

        return Nearest(edges)
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Nearest) {
        writer.name("edges")
        NullableAdapter(ListAdapter(NullableAdapter(ObjectAdapter(NodeAdapter, false)))).toJson(writer, customScalarAdapters, value.edges)
    }
}
