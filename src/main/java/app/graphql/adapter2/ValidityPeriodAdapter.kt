/*
 * Reads and writes a ValidityPeriod whose startTime and endTime are kept as untyped values.
 * Whatever JSON value arrives is stored as the plain Kotlin value NullableAnyAdapter produces,
 * with no date parsing.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.graphql.adapter2.ValidityPeriod2 as ValidityPeriod

/*
 * Adapter for ValidityPeriod (startTime/endTime).
 */

@Suppress("UNCHECKED_CAST")
internal object ValidityPeriodAdapter : Adapter<ValidityPeriod> {
    val RESPONSE_NAMES: List<String> = listOf("startTime", "endTime")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): ValidityPeriod {
        var start: Any? = null
        var end: Any? = null
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> start = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                1 -> end = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Neither field uses !!, so an object missing one or both keys yields nulls instead of
        // failing. A repeated key keeps its last value.
        return ValidityPeriod(startTime = start, endTime = end)
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ValidityPeriod) {
        // Both keys are always written, as JSON null when the value is null.
        writer.name("startTime"); NullableAnyAdapter.toJson(writer, customScalarAdapters, value.startTime)
        writer.name("endTime"); NullableAnyAdapter.toJson(writer, customScalarAdapters, value.endTime)
    }
}
