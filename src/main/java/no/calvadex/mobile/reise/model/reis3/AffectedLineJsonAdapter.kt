/*
 * Converts AffectedLine to and from JSON with Moshi, delegating LineRef to a nullable String
 * adapter and PublishedLineName to the Multilingual adapter.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonDataExceptions

public class AffectedLineJsonAdapter(moshi: Moshi) : JsonAdapter<AffectedLine>() {
  /**
   * selectName matches a key against these names and returns its index, so 0 is LineRef, 1 is
   * PublishedLineName and -1 any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("LineRef", "PublishedLineName")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "LineRef")

  private val multilingualAdapter: JsonAdapter<Multilingual> =
      moshi.adapter<Multilingual>(Multilingual::class.java, emptySet(), "PublishedLineName")

  override fun toJson(writer: JsonWriter, value_: AffectedLine?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("LineRef")
    this.nullableStringAdapter.toJson(writer, value_.LineRef)
    writer.name("PublishedLineName")
    this.multilingualAdapter.toJson(writer, value_.PublishedLineName)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): AffectedLine {
    var LineRef: String? = null
    var PublishedLineName: Multilingual? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> LineRef = nullableStringAdapter.fromJson(reader)
        // PublishedLineName is required: an explicit JSON null fails here, while a missing key
        // fails after the loop with missingProperty.
        1 -> PublishedLineName = multilingualAdapter.fromJson(reader)
            ?: throw JsonDataExceptions.unexpectedNull("PublishedLineName", "PublishedLineName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects included, so extra fields do not
          // fail the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AffectedLine(
        LineRef = LineRef,
        PublishedLineName = PublishedLineName ?: throw JsonDataExceptions.missingProperty("PublishedLineName",
            "PublishedLineName", reader)
    )
  }

  /**
   * 34 is the exact length of GeneratedJsonAdapter(AffectedLine): 21 + 12 + 1 characters.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("AffectedLine").append(')') }
}
