package app.graphql.adapter

import P8.F_2

import app.graphql.adapter2.StopPlaceWithQuaysFragmentAdapter

import app.transit.graphql.Place

import no.calvadex.mobile.reise.graphql.fragment.StopPlaceWithQuaysFragment

// Adapter for Place
object PlaceAdapter : q3.a_2<Place> {
    val responseNames = listOf("__typename")

    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): Place {
        var typeName: String? = null

        while (reader.g0(responseNames) == 0) {
            typeName = q3.c_2.a.c(reader, customScalarAdapters)
        }

        // Unlike the other adapters, a missing __typename fails with a message instead of a bare
        // NullPointerException.
        val __typename = typeName ?: throw IllegalStateException("__typename was not found")
        // The condition is that __typename is "StopPlace"; only then is the stop-place fragment
        // read.
        val alreadyVisited = q3.g_2(q3.f_2(setOf("StopPlace")))
        val adapterContext = customScalarAdapters.b
        val variables = adapterContext.c as q1.j?
        // Names of the variables whose value is false
        val scalarTypes: Set<Any?> =
            if (variables == null) {
                emptySet()
            } else {
                (variables.b as Map<*, *>).filter { it.value == false }.keys
            }
        val alreadyVisited1 = F_2(scalarTypes, adapterContext, null, __typename)

        // h_2.f always reads the fragment and h_2.e never does; otherwise the condition is
        // evaluated against the typename and false variables.
        val stopPlace: StopPlaceWithQuaysFragment? = if (
            when (alreadyVisited) {
                q3.h_2.f -> true
                q3.h_2.e -> false
                else -> alreadyVisited1.invoke(alreadyVisited.e) as Boolean
            }
        ) {
            // Rewinds so the fragment adapter sees the whole object, including __typename.
            reader.j0()
            StopPlaceWithQuaysFragmentAdapter.readStopPlaceWithQuays(reader, customScalarAdapters)
        } else {
            null
        }

        return Place(__typename, stopPlace)
    }

    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: Place) {
        writer.N0("__typename")
        q3.c_2.a.f(writer, customScalarAdapters, value.typeName)

        val stopPlace1 = value.stopPlace
        // A null stop place writes only __typename.
        if (stopPlace1 != null) {
            StopPlaceWithQuaysFragmentAdapter.writeStopPlaceWithQuays(writer, customScalarAdapters, stopPlace1)
        }
    }
}
