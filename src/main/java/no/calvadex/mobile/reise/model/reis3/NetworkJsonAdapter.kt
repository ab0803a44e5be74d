/*
 * Reads and writes Network as a JSON object with the keys "AffectedLine" and "VehicleMode",
 * passing the list to a Moshi list adapter and the mode to a nullable string adapter. toJson
 * always writes both keys and emits JSON null for absent fields, while fromJson accepts missing,
 * reordered or extra keys.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class NetworkJsonAdapter(moshi: Moshi) : JsonAdapter<Network>() {
  private val options = JsonReader.Options.of(
    "AffectedLine",
    "VehicleMode",
  )

  /**
   * The parameterized type keeps AffectedLine as the element type, so Moshi builds AffectedLine
   * objects rather than plain maps.
   */
  private val nullableListOfAffectedLineAdapter =
    moshi.adapter<List<AffectedLine>?>(Types.newParameterizedType(List::class.java, AffectedLine::class.java), emptySet(), "AffectedLine")

  private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "VehicleMode")

  override fun toJson(writer: JsonWriter, value_: Network?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("AffectedLine")
    nullableListOfAffectedLineAdapter.toJson(writer, value_.AffectedLine)
    writer.name("VehicleMode")
    nullableStringAdapter.toJson(writer, value_.VehicleMode)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Network)"

  override fun fromJson(reader: JsonReader): Network {
    var AffectedLine: List<AffectedLine>? = null
    var VehicleMode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> AffectedLine = nullableListOfAffectedLineAdapter.fromJson(reader)
        1 -> VehicleMode = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName drops the unknown key and skipValue drops its whole value, nested objects
          // included, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Network(
      AffectedLine = AffectedLine,
      VehicleMode = VehicleMode,
    )
  }
}
