package app.graphql.adapter2

internal object ParentAdapter2 : q3.a_2<Parent2> {
    val RESPONSE_NAMES: List<kotlin.String> = listOf("id")

    /**
     * Only id is read. A missing id makes the !! throw, and any other field ends the loop.
     */
    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): Parent2 {
        var id: kotlin.String? = null
        while (true) {
            when (reader.g0(RESPONSE_NAMES)) {
                0 -> id = q3.c_2.a.c(reader, customScalarAdapters)
                else -> break
            }
        }

        return Parent2(
            id = id!!
        )
    }

    /**
     * Writes just the id key, mirroring what c reads.
     */
    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: Parent2) {
        writer.N0("id")
        q3.c_2.a.f(writer, customScalarAdapters, value.id)
    }
}
