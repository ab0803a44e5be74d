/*
 * Maps a situation of a leg between JSON and Situation3: __typename together with a
 * SituationFragment parsed from the same object. LegAdapter2 applies it to each element of the
 * situations list, wrapped with obj(true).
 */
package app.graphql.adapter

import app.graphql.adapter2.SituationFragmentAdapter
import app.transit.graphql.Situation3
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import no.calvadex.mobile.reise.graphql.fragment.SituationFragment

internal object SituationAdapter2 : Adapter<Situation3> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        Situation3 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The typename scan consumed the object; rewinding restarts it so SituationFragmentAdapter
      // can read all fields. This requires the buffered reader.
      reader.rewind()
      val situationFragment: SituationFragment =
          SituationFragmentAdapter.read(reader, customScalarAdapters)
      // The assertion on __typename throws if the key was absent.
      return Situation3(
        __typename = __typename!!,
        situationFragment = situationFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: Situation3
    ) {
      // __typename is written first, and the fragment's fields follow in the same object.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      when (value.__typename) {
        else -> {
          SituationFragmentAdapter.write(writer, customScalarAdapters, value.situationFragment)
        }
      }
    }

    val RESPONSE_NAMES = listOf("__typename")
}
