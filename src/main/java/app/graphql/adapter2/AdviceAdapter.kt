package app.graphql.adapter2

/**
 * Reads __typename, then rewinds and reads the fragment from the same object.
 */
object AdviceAdapter : q3.a_2<Advice> {
    val TYPENAME_FIELDS: List<String> = listOf("__typename")
    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): Advice {
        var typename: String? = null
        while (true) {
            if (reader.g0(TYPENAME_FIELDS) == 0) {
                typename = q3.c_2.a.c(reader, customScalarAdapters)
            } else {
                // The rewind is needed because the fragment reader starts over the whole object.
                reader.j0()
                val readData = MultilingualStringFragmentAdapter.read(reader, customScalarAdapters)
                return Advice(typename!!, readData)
            }
        }
    }

    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: Advice) {
        val map = value
        writer.N0("__typename")
        q3.c_2.a.f(writer, customScalarAdapters, map.__typename)
        MultilingualStringFragmentAdapter.write(writer, customScalarAdapters, map.multilingualStringFragment)
    }
}
