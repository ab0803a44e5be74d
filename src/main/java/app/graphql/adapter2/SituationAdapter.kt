package app.graphql.adapter2

import no.calvadex.mobile.reise.graphql.fragment.SituationFragment

/**
 * Situation carries __typename plus the fields of SituationFragment read from the same object.
 */
object SituationAdapter : q3.a_2<Situation> {
    val TYPENAME_FIELDS: List<String> = listOf("__typename")

    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): Situation {
        var typename: String? = null
        while (true) {
            when (reader.g0(TYPENAME_FIELDS)) {
                0 -> typename = q3.c_2.a.c(reader, customScalarAdapters)
                else -> {
                    // Rewinds the reader so the fragment adapter reads the object from the start.
                    reader.j0()
                    val fragment: SituationFragment = SituationFragmentAdapter.read(reader, customScalarAdapters)
                    // A missing __typename throws on the not-null assertion.
                    return Situation(typename!!, fragment)
                }
            }
        }
    }

    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: Situation) {
        writer.N0("__typename")
        q3.c_2.a.f(writer, customScalarAdapters, value.__typename)
        SituationFragmentAdapter.write(writer, customScalarAdapters, value.situationFragment)
    }

}
