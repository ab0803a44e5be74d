/*
 * Reads and writes an IdName as two required strings, id and name, inside a JSON object the caller
 * has already opened. SituationFragmentAdapter provides that object through ObjectAdapter for each
 * stopPlaces element. Input order does not matter because each key is matched by its index in
 * RESPONSE_NAMES.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.graphql.adapter2.NamedStopPlace as IdName

/*
 * Adapter for IdName (id and name).
 */

@Suppress("UNCHECKED_CAST")
internal object IdNameAdapter : Adapter<IdName> {
    val RESPONSE_NAMES: List<String> = listOf("id", "name")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): IdName {
        var id: String? = null
        var name: String? = null
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // A missing id or name leaves its variable null, so !! throws NullPointerException here
        // instead of building a partial IdName.
        return IdName(id = id!!, name = name!!)
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IdName) {
        writer.name("id"); StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("name"); StringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
}
