/*
 * Reads and writes the data object with an optional situation field. The field is parsed by
 * SituationWrapperAdapter inside a buffered ObjectAdapter, because that adapter rewinds the
 * reader. A NullableAdapter lets the situation be null.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.ObjectAdapter




import app.transit.graphql.SituationData
import app.transit.graphql.Situation2 as Situation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Adapter for SituationData
object SituationAdapter : Adapter<SituationData> {
    val responseNames = listOf("situation")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): SituationData {
        var situation: Situation? = null

        // If situation never appears, SituationData is built with null.
        while (reader.selectName(responseNames) == 0) {
            situation = NullableAdapter(ObjectAdapter(SituationWrapperAdapter, true)).fromJson(reader, customScalarAdapters) as Situation?
        }

        return SituationData(situation)
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SituationData) {
        writer.name("situation")
        NullableAdapter(ObjectAdapter(SituationWrapperAdapter, true)).toJson(writer, customScalarAdapters, value.situation)
    }
}
