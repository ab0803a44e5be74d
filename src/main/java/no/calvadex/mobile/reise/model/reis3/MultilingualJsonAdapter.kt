/*
 * Converts Multilingual values to and from a JSON object with the keys "lang" and "Value", both
 * read and written as nullable strings through one shared string adapter.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MultilingualJsonAdapter(moshi: Moshi) : JsonAdapter<Multilingual>() {
  /**
   * The index of each name in this list is what selectName returns, so the order must match the 0
   * and 1 branches in fromJson.
   */
  private val options = JsonReader.Options.of(
    "lang",
    "Value",
  )

  private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "lang")

  override fun toJson(writer: JsonWriter, value_: Multilingual?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lang")
    nullableStringAdapter.toJson(writer, value_.lang)
    writer.name("Value")
    nullableStringAdapter.toJson(writer, value_.Value)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Multilingual)"

  override fun fromJson(reader: JsonReader): Multilingual {
    var lang: String? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key missing from the input leaves its local at null, and a repeated key keeps the last
      // value read.
      when (reader.selectName(options)) {
        0 -> lang = nullableStringAdapter.fromJson(reader)
        1 -> value_ = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Multilingual(
      lang,
      value_,
    )
  }
}
