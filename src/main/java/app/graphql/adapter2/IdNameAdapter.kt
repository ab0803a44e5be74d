package app.graphql.adapter2

/*
 * Adapter for IdName (id and name).
 */

@Suppress("UNCHECKED_CAST")
internal object IdNameAdapter : q3.a_2<IdName> {
    val RESPONSE_NAMES: List<String> = listOf("id", "name")

    /**
     * Both id and name are required, so the !! throws if either is missing or null. Unknown
     * trailing fields end the loop.
     */
    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): IdName {
        var id: String? = null
        var name: String? = null
        loop@ while (true) {
            when (reader.g0(RESPONSE_NAMES)) {
                0 -> id = q3.c_2.a.c(reader, customScalarAdapters)
                1 -> name = q3.c_2.a.c(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return IdName(id = id!!, name = name!!)
    }

    /**
     * Field names here must stay in step with RESPONSE_NAMES so the reader's index mapping
     * round-trips.
     */
    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: IdName) {
        writer.N0("id"); q3.c_2.a.f(writer, customScalarAdapters, value.id)
        writer.N0("name"); q3.c_2.a.f(writer, customScalarAdapters, value.name)
    }
}
