/*
 * Converts a service journey object to and from ServiceJourney2, keeping __typename beside a
 * ServiceJourneyFragment read from the same fields. The fragment is handled by the adapter2
 * ServiceJourneyAdapter, imported as ServiceJourneyFragmentAdapter because both objects are named
 * ServiceJourneyAdapter.
 */
package app.graphql.adapter

import app.graphql.adapter2.ServiceJourneyAdapter as ServiceJourneyFragmentAdapter
import app.transit.graphql.ServiceJourney2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import no.calvadex.mobile.reise.graphql.fragment.ServiceJourneyFragment

internal object ServiceJourneyAdapter : Adapter<ServiceJourney2> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ServiceJourney2 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Rewinding takes the reader back to the object's start so the fragment reader can parse
      // every field. It depends on the obj(true) buffering used in LegAdapter2.
      reader.rewind()
      val serviceJourneyFragment: ServiceJourneyFragment =
          ServiceJourneyFragmentAdapter.read(reader, customScalarAdapters)
      // A missing __typename leaves null here, and the assertion throws.
      return ServiceJourney2(
        __typename = __typename!!,
        serviceJourneyFragment = serviceJourneyFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ServiceJourney2
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The else-only when sends every __typename to the fragment writer.
      when (value.__typename) {
        else -> {
          ServiceJourneyFragmentAdapter.write(writer, customScalarAdapters,
              value.serviceJourneyFragment)
        }
      }
    }

    val RESPONSE_NAMES = listOf("__typename")
}
