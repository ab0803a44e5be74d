/*
 * Reads and writes the LegPointsOnLink object that LegAdapter2 uses for a leg's pointsOnLink; it
 * holds one optional string named points.
 */
package app.graphql.adapter

import app.transit.graphql.LegPointsOnLink
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object PointsOnLinkAdapter : Adapter<LegPointsOnLink> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LegPointsOnLink {
      var points: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> points = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // points is passed on without any assertion, so both a JSON null and an absent key give a
      // LegPointsOnLink whose points is null.
      return LegPointsOnLink(
        points = points
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LegPointsOnLink
    ) {
      writer.name("points")
      // A null points is written as a JSON null under the "points" key.
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.points)
    }

    val RESPONSE_NAMES = listOf("points")
}
