/*
 * Splits one JSON object into a TypedFragment: the __typename string plus a fragment that
 * MultilingualStringFragmentAdapter reads from the same fields. The reader must support rewind.
 * SituationFragmentAdapter provides that by wrapping this adapter in a buffered ObjectAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.graphql.adapter2.Summary as TypedFragment

/*
 * TypedFragment: __typename followed by the multilingual string fragment fields.
 */

@Suppress("UNCHECKED_CAST")
internal object TypedFragmentAdapter : Adapter<TypedFragment> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): TypedFragment {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Rewinding lets the fragment adapter see every field again, including those the first
        // loop passed over.
        reader.rewind()
        val frag = app.graphql.adapter2.MultilingualStringFragmentAdapter.read(reader, customScalarAdapters)
        // A missing __typename leaves typename null, and !! throws.
        return TypedFragment(typename!!, frag)
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TypedFragment) {
        writer.name("__typename"); StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        app.graphql.adapter2.MultilingualStringFragmentAdapter.write(writer, customScalarAdapters, value.multilingualStringFragment)
    }
}
