/*
 * Converts a StopPlace2 between JSON fields and Kotlin, matching keys by their position in
 * RESPONSE_NAMES and handing the nested parent to ParentAdapter. id and name are required. parent
 * may be absent or JSON null, and in both cases it stays null.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.ObjectAdapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter


/*
 * Adapter for StopPlace2: id, name and an optional parent.
 */

@Suppress("UNCHECKED_CAST")
internal object NamedParentAdapter : Adapter<StopPlace2> {
    val RESPONSE_NAMES: List<String> = listOf("id", "name", "parent")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): StopPlace2 {
        var id: String? = null
        var name: String? = null
        var parent: Parent? = null
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                // ObjectAdapter opens and closes the nested parent object around ParentAdapter,
                // and NullableAdapter turns a JSON null into a null parent without calling it.
                2 -> parent = NullableAdapter(ObjectAdapter(ParentAdapter, false)).fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Only id and name are forced with !!, so a response without them fails here while a
        // missing parent is accepted.
        return StopPlace2(id = id!!, name = name!!, parent = parent)
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StopPlace2) {
        writer.name("id"); StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("name"); StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("parent"); NullableAdapter(ObjectAdapter(ParentAdapter, false)).toJson(writer, customScalarAdapters, value.parent)
    }
}
