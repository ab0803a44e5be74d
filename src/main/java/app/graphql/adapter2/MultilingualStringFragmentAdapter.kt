/*
 * Maps a MultilingualStringFragment to and from the fields of an object the caller has already
 * opened. read collects "value" and "language" by name in any order. write emits them in that same
 * order and writes a null language as a JSON null.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import no.calvadex.mobile.reise.graphql.fragment.MultilingualStringFragment

/**
 * Reads and writes MultilingualStringFragment, with a required "value" and an optional
 * "language".
 */
object MultilingualStringFragmentAdapter {
    val RESPONSE_NAMES = listOf("value", "language")

    fun read(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): MultilingualStringFragment {
        var value: String? = null
        var language: String? = null
        // selectName answers 0 or 1 for the two known names. Any other answer ends the loop, and a
        // name never seen stays null.
        loop@while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> value = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> language = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // A missing "value" makes `!!` throw NullPointerException. A missing language stays null,
        // so {"value":"Oslo"} gives MultilingualStringFragment("Oslo", null).
        return MultilingualStringFragment(value!!, language)
    }

    fun write(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MultilingualStringFragment,
    ) {
        writer.name("value")
        StringAdapter.toJson(writer, customScalarAdapters, value.value)
        writer.name("language")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.language)
    }
}
