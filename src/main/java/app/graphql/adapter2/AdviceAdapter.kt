/*
 * Converts Advice to and from JSON. Reading collects __typename, then rewinds so that
 * MultilingualStringFragmentAdapter reads the same object. Writing emits __typename followed by
 * the fragment's fields.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object AdviceAdapter : Adapter<Advice> {
    val TYPENAME_FIELDS: List<String> = listOf("__typename")
    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): Advice {
        var typename: String? = null
        while (true) {
            // Any result other than index 0 ends the typename scan. If no __typename was read by
            // then, the !! below throws NullPointerException.
            if (reader.selectName(TYPENAME_FIELDS) == 0) {
                typename = StringAdapter.fromJson(reader, customScalarAdapters)
            } else {
                reader.rewind()
                val readData = MultilingualStringFragmentAdapter.read(reader, customScalarAdapters)
                return Advice(typename!!, readData)
            }
        }
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Advice) {
        val map = value
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, map.__typename)
        // There is no beginObject or endObject here, so the caller must already have the object
        // open.
        MultilingualStringFragmentAdapter.write(writer, customScalarAdapters, map.multilingualStringFragment)
    }
}
