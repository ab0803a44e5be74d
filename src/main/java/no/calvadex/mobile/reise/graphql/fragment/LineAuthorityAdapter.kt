/*
 * Maps the authority object of a line between JSON and LineFragment.Authority, where id and name
 * are both required.
 */
package no.calvadex.mobile.reise.graphql.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object LineAuthorityAdapter : Adapter<LineFragment.Authority> {
    val RESPONSE_NAMES: List<String> = listOf(
        "id",
        "name"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LineFragment.Authority {
        var id: kotlin.String? = null
        var name: kotlin.String? = null

        while (true) {
            // Each pass reads one field by its index in RESPONSE_NAMES. The loop ends when
            // selectName returns anything other than 0 or 1, which happens once the object has no
            // more fields.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Both fields go through StringAdapter and !!, so a null value or an absent field fails
        // instead of giving an authority.
        return LineFragment.Authority(
            id = id!!,
            name = name!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LineFragment.Authority) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
}
