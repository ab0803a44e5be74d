/*
 * Reads a situation object in two passes. The first pass looks only for __typename. The reader is
 * then rewound, and SituationFragmentAdapter reads the whole object as the fragment. Both results
 * are combined into one Situation. Writing puts __typename and the fragment fields into the same
 * object.
 */
package app.graphql.adapter

import app.graphql.adapter2.SituationFragmentAdapter

import app.transit.graphql.Situation2 as Situation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Adapter for Situation
object SituationWrapperAdapter : Adapter<Situation> {
    val responseNames = listOf("__typename")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): Situation {
        var typeName: String? = null

        while (reader.selectName(responseNames) == 0) {
            typeName = StringAdapter.fromJson(reader, customScalarAdapters)
        }

        // The first pass has already consumed fields, so rewinding is needed before the fragment
        // adapter can see them. This relies on the buffered ObjectAdapter in SituationAdapter.
        reader.rewind()
        val situationFragment = SituationFragmentAdapter.fromJson(reader, customScalarAdapters)
        // A missing __typename throws a NullPointerException here, only after the fragment has
        // already been parsed.
        return Situation(typeName!!, situationFragment)
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Situation) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // The fragment adapter writes its fields directly after __typename, without opening a new
        // object.
        SituationFragmentAdapter.toJson(writer, customScalarAdapters, value.situationFragment)
    }
}
