package app.graphql.adapter2

/**
 * Reads uri and label; an index past both fields ends the object.
 */
object InfoLinkAdapter : q3.a_2<InfoLink2> {
    val FIELDS: List<String> = listOf("uri", "label")

    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): InfoLink2 {
        var uri: String? = null
        var label: String? = null
        while (true) {
            val i = reader.g0(FIELDS)
            if (i == 0) {
                uri = q3.c_2.a.c(reader, customScalarAdapters)
            } else {
                if (i != 1) {
                    // uri is required and throws if missing; label may stay null.
                    return InfoLink2(uri!!, label)
                } else {
                    label = q3.c_2.e.c(reader, customScalarAdapters)
                }
            }
        }
    }

    override fun f(
        writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: InfoLink2
    ) {
        val map = value
        writer.N0("uri")
        q3.c_2.a.f(writer, customScalarAdapters, map.uri)
        writer.N0("label")
        q3.c_2.e.f(writer, customScalarAdapters, map.label)
    }
}
