package app.graphql.adapter

import com.apollographql.apollo3.api.ObjectAdapter

import app.transit.graphql.Node
import app.transit.graphql.Place

// Adapter for Node
object NearestPlaceAdapter : q3.a_2<Node> {
    val responseNames = listOf("place", "distance")

    override fun c(reader: u3.d_2, customScalarAdapters: q3.j): Node {
        var place: Place? = null
        var distance: Double? = null

        // place and distance can come in either order; any other index ends the read.
        while (true) {
            when (reader.g0(responseNames)) {
                0 -> place = q3.c_2.b(ObjectAdapter(PlaceAdapter, true)).c(reader, customScalarAdapters) as Place?
                1 -> distance = q3.c_2.f.c(reader, customScalarAdapters)
                else -> break
            }
        }

        // Both place and distance may be null in the result.
        return Node(place, distance)
    }

    override fun f(writer: u3.e_2, customScalarAdapters: q3.j, value: Node) {
        writer.N0("place")
        q3.c_2.b(ObjectAdapter(PlaceAdapter, true)).f(writer, customScalarAdapters, value.place)

        writer.N0("distance")
        q3.c_2.f.f(writer, customScalarAdapters, value.distance)
    }
}
