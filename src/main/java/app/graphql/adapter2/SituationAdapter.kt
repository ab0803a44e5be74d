/*
 * Converts Situation values, which are of the SituationWithFragment type, to and from JSON.
 * fromJson records __typename, rewinds, and lets SituationFragmentAdapter parse the whole object.
 * toJson writes __typename followed by the fragment's fields.
 */
package app.graphql.adapter2

import no.calvadex.mobile.reise.graphql.fragment.SituationFragment
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.graphql.adapter2.SituationWithFragment as Situation

object SituationAdapter : Adapter<Situation> {
    val TYPENAME_FIELDS: List<String> = listOf("__typename")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): Situation {
        var typename: String? = null
        while (true) {
            when (reader.selectName(TYPENAME_FIELDS)) {
                // Only __typename is matched here; the first other result stops the scan.
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> {
                    // Rewinding relies on the buffering that ServiceJourneyAdapter requests
                    // through ObjectAdapter(SituationAdapter, true).
                    reader.rewind()
                    val fragment: SituationFragment = SituationFragmentAdapter.read(reader, customScalarAdapters)
                    // typename!! throws NullPointerException when no __typename was read before
                    // the scan stopped.
                    return Situation(typename!!, fragment)
                }
            }
        }
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Situation) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        SituationFragmentAdapter.write(writer, customScalarAdapters, value.situationFragment)
    }

}
