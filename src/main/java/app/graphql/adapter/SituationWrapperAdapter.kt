package app.graphql.adapter

import app.graphql.adapter2.SituationFragmentAdapter

import app.transit.graphql.Situation

// Adapter for Situation
object SituationWrapperAdapter : q3.a_2<Situation> {
    val responseNames = listOf("__typename")

    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): Situation {
        var typeName: String? = null

        while (reader.g0(responseNames) == 0) {
            typeName = q3.c_2.a.c(reader, customScalarAdapters)
        }

        // Rewinds the reader so the fragment adapter can read the same object from its start after
        // __typename was consumed.
        reader.j0()
        val situationFragment = SituationFragmentAdapter.fromJson(reader, customScalarAdapters)
        // __typename is required; absence throws NullPointerException.
        return Situation(typeName!!, situationFragment)
    }

    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: Situation) {
        writer.N0("__typename")
        q3.c_2.a.f(writer, customScalarAdapters, value.typeName)
        // The fragment's fields are written into the same object, right after __typename.
        SituationFragmentAdapter.toJson(writer, customScalarAdapters, value.situationFragment)
    }
}
