/*
 * Moshi adapter that writes SituationExchangeDelivery as an empty JSON object and reads one by
 * consuming the whole object while discarding its content. toJson rejects null; wrapping the
 * adapter with nullSafe() handles null.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Maps SituationExchangeDelivery to and from an object; its keys are skipped, since the class
 * holds none of them.
 */
class SituationExchangeDeliveryJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<SituationExchangeDelivery>() {

  override fun toJson(writer: JsonWriter, value_: SituationExchangeDelivery?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SituationExchangeDelivery)"

  override fun fromJson(reader: JsonReader): SituationExchangeDelivery {
    reader.beginObject()
    while (reader.hasNext()) {
      // Every key is skipped along with its value, nested or not, so the reader stops at the
      // object's close.
      reader.skipName()
      reader.skipValue()
    }
    reader.endObject()
    return SituationExchangeDelivery()
  }
}
