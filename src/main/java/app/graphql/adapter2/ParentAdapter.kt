package app.graphql.adapter2

/**
 * Reads id and name; an index past both fields ends the object.
 */
object ParentAdapter : q3.a_2<Parent> {
    val FIELDS: List<String> = listOf("id", "name")

    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): Parent {
        var id: String? = null
        var name: String? = null
        while (true) {
            val i = reader.g0(FIELDS)
            if (i == 0) {
                id = q3.c_2.a.c(reader, customScalarAdapters)
            } else {
                if (i != 1) {
                    // Both fields are required; a missing one throws on the not-null assertion.
                    return Parent(id!!, name!!)
                } else {
                    name = q3.c_2.a.c(reader, customScalarAdapters)
                }
            }
        }
    }

    override fun f(
        writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: Parent
    ) {
        val map = value
        writer.N0("id")
        val stringAdapter = q3.c_2.a
        stringAdapter.f(writer, customScalarAdapters, map.id)
        writer.N0("name")
        stringAdapter.f(writer, customScalarAdapters, map.name)
    }
}
