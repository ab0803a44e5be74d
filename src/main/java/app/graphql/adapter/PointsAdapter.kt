/*
 * Reads and writes a PointsOnLink object that has one optional string field, points.
 */
package app.graphql.adapter

import app.transit.graphql.PointsOnLink
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object PointsAdapter : Adapter<PointsOnLink> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PointsOnLink {
      var points: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // NullableStringAdapter accepts a JSON null, and a missing key leaves points null, so
          // reading never fails for lack of this value.
          0 -> points = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return PointsOnLink(
        points = points
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: PointsOnLink
    ) {
      writer.name("points")
      // The key is written even when points is null, producing a JSON null.
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.points)
    }

    val RESPONSE_NAMES = listOf<String>(
      "points",
    )
}
