package app.graphql.adapter

import A.A0_2

import app.transit.graphql.Node
import app.transit.graphql.Place

// Adapter for Node
object NearestPlaceAdapter : q3.a_2<Node> {
    val responseNames = listOf("place", "distance")

    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): Node {
        var place: Place? = null
        var distance: Double? = null

        // place and distance can come in either order; any other index ends the read.
        while (true) {
            when (reader.g0(responseNames)) {
                0 -> place = q3.c_2.b(A0_2(8, PlaceAdapter, true)).c(reader, customScalarAdapters) as Place?
                1 -> distance = q3.c_2.f.c(reader, customScalarAdapters)
                else -> break
            }
        }

        // Both place and distance may be null in the result.
        return Node(place, distance)
    }

    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: Node) {
        writer.N0("place")
        q3.c_2.b(A0_2(8, PlaceAdapter, true)).f(writer, customScalarAdapters, value.place)

        writer.N0("distance")
        q3.c_2.f.f(writer, customScalarAdapters, value.distance)
    }
}
