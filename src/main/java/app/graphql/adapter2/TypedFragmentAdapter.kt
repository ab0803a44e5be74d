package app.graphql.adapter2

/*
 * TypedFragment: __typename followed by the multilingual string fragment fields.
 */

@Suppress("UNCHECKED_CAST")
internal object TypedFragmentAdapter : q3.a_2<TypedFragment> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Reads __typename first, then rewinds so the fragment adapter sees the whole object again,
     * including __typename.
     */
    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): TypedFragment {
        var typename: String? = null
        while (true) {
            when (reader.g0(RESPONSE_NAMES)) {
                0 -> typename = q3.c_2.a.c(reader, customScalarAdapters)
                else -> break
            }
        }
        // Without this rewind the fragment read would start after the fields already consumed and
        // miss them.
        reader.j0()
        val frag = app.graphql.adapter2.MultilingualStringFragmentAdapter.read(reader, customScalarAdapters)
        return TypedFragment(typename!!, frag)
    }

    /**
     * The fragment's fields are written into the same object, directly after __typename.
     */
    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: TypedFragment) {
        writer.N0("__typename"); q3.c_2.a.f(writer, customScalarAdapters, value.typename)
        app.graphql.adapter2.MultilingualStringFragmentAdapter.write(writer, customScalarAdapters, value.multilingualStringFragment)
    }
}
