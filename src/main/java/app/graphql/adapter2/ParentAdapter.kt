/*
 * Reads and writes Parent as a JSON object with the string fields id and name. It accepts them in
 * either order and builds the Parent once selectName returns an index outside FIELDS.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ParentAdapter : Adapter<Parent> {
    val FIELDS: List<String> = listOf("id", "name")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): Parent {
        var id: String? = null
        var name: String? = null
        while (true) {
            val i = reader.selectName(FIELDS)
            if (i == 0) {
                id = StringAdapter.fromJson(reader, customScalarAdapters)
            } else {
                if (i != 1) {
                    // Both fields are required: a missing id or name makes the !! throw
                    // NullPointerException, so a partial object never yields a Parent.
                    return Parent(id!!, name!!)
                } else {
                    name = StringAdapter.fromJson(reader, customScalarAdapters)
                }
            }
        }
    }

    override fun toJson(
        writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Parent
    ) {
        val map = value
        // Output order is always id then name, whatever order the input used.
        writer.name("id")
        val stringAdapter = StringAdapter
        stringAdapter.toJson(writer, customScalarAdapters, map.id)
        writer.name("name")
        stringAdapter.toJson(writer, customScalarAdapters, map.name)
    }
}
