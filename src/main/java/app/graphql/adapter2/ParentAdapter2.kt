/*
 * Reads and writes a Parent2 as one required id string inside an object the caller has opened.
 * StopPlaceFragmentAdapter opens it through ObjectAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object ParentAdapter2 : Adapter<Parent2> {
    val RESPONSE_NAMES: List<kotlin.String> = listOf("id")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): Parent2 {
        var id: kotlin.String? = null
        // Any selectName result other than 0 ends the loop. The unlabeled break leaves the while,
        // because when is not a loop.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // An object without id reaches here with id still null, and !! throws.
        return Parent2(
            id = id!!
        )
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Parent2) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
    }
}
