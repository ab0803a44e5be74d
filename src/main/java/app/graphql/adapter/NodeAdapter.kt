package app.graphql.adapter

import A.A0_2

import app.transit.graphql.Edge
import app.transit.graphql.Node

// Adapter for Edge
object NodeAdapter : q3.a_2<Edge> {
    val responseNames = listOf("node")

    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): Edge {
        var node: Node? = null
        while (reader.g0(responseNames) == 0) {
            // Each edge's node may be null.
            node = q3.c_2.b(A0_2(8, NearestPlaceAdapter, false)).c(reader, customScalarAdapters) as Node?
        }

        return Edge(node)
    }

    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: Edge) {
        writer.N0("node")
        q3.c_2.b(A0_2(8, NearestPlaceAdapter, false)).f(writer, customScalarAdapters, value.node)
    }
}
