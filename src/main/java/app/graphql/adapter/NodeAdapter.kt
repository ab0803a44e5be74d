package app.graphql.adapter

import com.apollographql.apollo3.api.ObjectAdapter

import app.transit.graphql.Edge
import app.transit.graphql.Node

// Adapter for Edge
object NodeAdapter : q3.a_2<Edge> {
    val responseNames = listOf("node")

    override fun c(reader: u3.d_2, customScalarAdapters: q3.j): Edge {
        var node: Node? = null
        while (reader.g0(responseNames) == 0) {
            // Each edge's node may be null.
            node = q3.c_2.b(ObjectAdapter(NearestPlaceAdapter, false)).c(reader, customScalarAdapters) as Node?
        }

        return Edge(node)
    }

    override fun f(writer: u3.e_2, customScalarAdapters: q3.j, value: Edge) {
        writer.N0("node")
        q3.c_2.b(ObjectAdapter(NearestPlaceAdapter, false)).f(writer, customScalarAdapters, value.node)
    }
}
