/*
 * Maps one stop place of a bounding-box result to and from StopPlacesByBbox: __typename plus a
 * StopPlaceWithQuaysFragment parsed from the same object. StopPlacesByBboxAdapter applies it to
 * every list element. Reading makes two passes over each object, first for __typename and then,
 * after a rewind, for the fragment.
 */
package app.graphql.adapter

import app.graphql.adapter2.StopPlaceWithQuaysFragmentAdapter
import app.transit.graphql.StopPlacesByBbox
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import no.calvadex.mobile.reise.graphql.fragment.StopPlaceWithQuaysFragment

internal object StopPlaceAdapter : Adapter<StopPlacesByBbox> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        StopPlacesByBbox {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The rewind works because StopPlacesByBboxAdapter wraps this adapter with obj(true), which
      // buffers each element.
      reader.rewind()
      val stopPlaceWithQuaysFragment: StopPlaceWithQuaysFragment =
          StopPlaceWithQuaysFragmentAdapter.readStopPlaceWithQuays(reader,
          customScalarAdapters)
      // Throws NullPointerException when the element lacked __typename.
      return StopPlacesByBbox(
        __typename = __typename!!,
        stopPlaceWithQuaysFragment = stopPlaceWithQuaysFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: StopPlacesByBbox
    ) {
      // Only names and values are written here; the braces around them come from the obj wrapper
      // applied by the caller.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      when (value.__typename) {
        else -> {
          StopPlaceWithQuaysFragmentAdapter.writeStopPlaceWithQuays(writer, customScalarAdapters,
              value.stopPlaceWithQuaysFragment)
        }
      }
    }

    val RESPONSE_NAMES = listOf("__typename")
}
