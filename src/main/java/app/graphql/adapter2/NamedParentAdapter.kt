package app.graphql.adapter2

import A.A0_2

/*
 * Adapter for StopPlace2: id, name and an optional parent.
 */

@Suppress("UNCHECKED_CAST")
internal object NamedParentAdapter : q3.a_2<StopPlace2> {
    val RESPONSE_NAMES: List<String> = listOf("id", "name", "parent")

    /**
     * Reads StopPlace2. id and name are required, while parent may be missing or null and then
     * stays null.
     */
    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): StopPlace2 {
        var id: String? = null
        var name: String? = null
        var parent: Parent? = null
        loop@ while (true) {
            when (reader.g0(RESPONSE_NAMES)) {
                0 -> id = q3.c_2.a.c(reader, customScalarAdapters)
                1 -> name = q3.c_2.a.c(reader, customScalarAdapters)
                // Wrapped in the nullable adapter, so a JSON null parent yields null rather than a
                // read failure.
                2 -> parent = q3.c_2.b(A0_2(8, ParentAdapter, false)).c(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return StopPlace2(id = id!!, name = name!!, parent = parent)
    }

    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: StopPlace2) {
        writer.N0("id"); q3.c_2.a.f(writer, customScalarAdapters, value.id)
        writer.N0("name"); q3.c_2.a.f(writer, customScalarAdapters, value.name)
        // The nullable wrapper writes a JSON null when parent is absent, keeping the key present.
        writer.N0("parent"); q3.c_2.b(A0_2(8, ParentAdapter, false)).f(writer, customScalarAdapters, value.parent)
    }
}
