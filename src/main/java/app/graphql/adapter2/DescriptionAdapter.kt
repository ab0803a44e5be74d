/*
 * Reads and writes Description JSON the same way AdviceAdapter handles Advice: __typename is taken
 * first, the reader rewinds, and MultilingualStringFragmentAdapter parses the whole object.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object DescriptionAdapter : Adapter<Description> {
    val TYPENAME_FIELDS: List<String> = listOf("__typename")
    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): Description {
        var typename: String? = null
        while (true) {
            if (reader.selectName(TYPENAME_FIELDS) == 0) {
                typename = StringAdapter.fromJson(reader, customScalarAdapters)
            } else {
                // Rewinding returns to the start of the object, so the fragment adapter sees every
                // field, __typename included, rather than only the fields after it.
                reader.rewind()
                val readData = MultilingualStringFragmentAdapter.read(reader, customScalarAdapters)
                return Description(typename!!, readData)
            }
        }
    }

    /**
     * Writes fields only; the caller must begin the enclosing object and is also the one to end
     * it.
     */
    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Description) {
        val map = value
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, map.__typename)
        MultilingualStringFragmentAdapter.write(writer, customScalarAdapters, map.multilingualStringFragment)
    }
}
