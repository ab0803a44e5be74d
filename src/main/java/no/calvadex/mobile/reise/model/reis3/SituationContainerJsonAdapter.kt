/*
 * Parses and writes the outer JSON object whose only known key is "ServiceDelivery", passing that
 * value to Moshi's ServiceDelivery adapter, which in turn reads SituationExchangeDelivery. Any
 * other top-level keys are skipped, and a missing key yields a container whose ServiceDelivery is
 * null.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SituationContainerJsonAdapter(moshi: Moshi) : JsonAdapter<SituationContainer>() {
  private val options = JsonReader.Options.of("ServiceDelivery")

  /**
   * The adapter is fetched from the given Moshi once, at construction, and reused for every call.
   */
  private val nullableServiceDeliveryAdapter = moshi.adapter<ServiceDelivery?>(ServiceDelivery::class.java, emptySet(), "ServiceDelivery")

  override fun toJson(writer: JsonWriter, value_: SituationContainer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ServiceDelivery")
    nullableServiceDeliveryAdapter.toJson(writer, value_.ServiceDelivery)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SituationContainer)"

  override fun fromJson(reader: JsonReader): SituationContainer {
    var ServiceDelivery: ServiceDelivery? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> ServiceDelivery = nullableServiceDeliveryAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Nothing is validated here, so callers must handle a null ServiceDelivery.
    return SituationContainer(
      ServiceDelivery = ServiceDelivery,
    )
  }
}
