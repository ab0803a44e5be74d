/*
 * Reads and writes the result that holds stopPlacesByBbox, a list whose entries may each be null
 * and are otherwise parsed by StopPlaceAdapter.
 */
package app.graphql.adapter

import app.transit.graphql.StopPlacesInAreaData
import app.transit.graphql.StopPlacesByBbox
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

internal object StopPlacesByBboxAdapter : Adapter<StopPlacesInAreaData> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        StopPlacesInAreaData {
      var stopPlacesByBbox: List<StopPlacesByBbox?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Because nullable() sits inside list(), a null is allowed for each element but not for
          // the list itself. obj(true) buffers each element for StopPlaceAdapter's rewind. For
          // example, [{...}, null] gives a two-item list whose second item is null.
          0 -> stopPlacesByBbox = StopPlaceAdapter.obj(true).nullable().list().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // A missing stopPlacesByBbox key leaves null here, and the assertion throws.
      return StopPlacesInAreaData(
        stopPlacesByBbox = stopPlacesByBbox!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: StopPlacesInAreaData
    ) {
      writer.name("stopPlacesByBbox")
      StopPlaceAdapter.obj(true).nullable().list().toJson(writer, customScalarAdapters,
          value.stopPlacesByBbox)
    }

    val RESPONSE_NAMES = listOf("stopPlacesByBbox")
}
