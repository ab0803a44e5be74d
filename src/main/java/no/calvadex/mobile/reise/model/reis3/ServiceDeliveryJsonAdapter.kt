/*
 * Maps ServiceDelivery to and from a JSON object with the single key "SituationExchangeDelivery"
 * and hands its value to Moshi's adapter for SituationExchangeDelivery. When a whole container is
 * parsed, this adapter runs between SituationContainerJsonAdapter and that nested adapter.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ServiceDeliveryJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceDelivery>() {
  private val options = JsonReader.Options.of("SituationExchangeDelivery")

  private val nullableSituationExchangeDeliveryAdapter = moshi.adapter<SituationExchangeDelivery?>(
    SituationExchangeDelivery::class.java,
    emptySet(),
    "SituationExchangeDelivery",
  )

  override fun toJson(writer: JsonWriter, value_: ServiceDelivery?) {
    // A null ServiceDelivery is rejected here, while a null nested field is allowed and is written
    // as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("SituationExchangeDelivery")
    nullableSituationExchangeDeliveryAdapter.toJson(writer, value_.SituationExchangeDelivery)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ServiceDelivery)"

  override fun fromJson(reader: JsonReader): ServiceDelivery {
    var SituationExchangeDelivery: SituationExchangeDelivery? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
          SituationExchangeDelivery =
            nullableSituationExchangeDeliveryAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject must follow the loop so that the reader leaves this object and the caller
    // continues at the next token.
    reader.endObject()
    return ServiceDelivery(
      SituationExchangeDelivery = SituationExchangeDelivery,
    )
  }
}
