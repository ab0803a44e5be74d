/*
 * Converts a leg's to-call to and from ToEstimatedCall, pairing __typename with an
 * EstimatedCallWithQuayFragment read from the same object. One pass finds __typename, a rewind
 * restarts the object, and the fragment reader takes a second pass. Writing puts __typename first
 * and then the fragment's fields.
 */
package app.graphql.adapter

import app.graphql.adapter2.EstimatedCallWithQuayFragmentAdapter
import app.transit.graphql.ToEstimatedCall
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import no.calvadex.mobile.reise.graphql.fragment.EstimatedCallWithQuayFragment

internal object ToEstimatedCallAdapter : Adapter<ToEstimatedCall> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ToEstimatedCall {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The rewind lets the fragment reader see fields the scan skipped. It relies on LegAdapter2
      // wrapping this adapter in obj(true).
      reader.rewind()
      val estimatedCallWithQuayFragment: EstimatedCallWithQuayFragment =
          EstimatedCallWithQuayFragmentAdapter.readEstimatedCallWithQuay(reader,
          customScalarAdapters)
      // The assertion throws if __typename never appeared in the object.
      return ToEstimatedCall(
        __typename = __typename!!,
        estimatedCallWithQuayFragment = estimatedCallWithQuayFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ToEstimatedCall
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Only the else branch exists, so the fragment is written for any __typename.
      when (value.__typename) {
        else -> {
          EstimatedCallWithQuayFragmentAdapter.writeEstimatedCallWithQuay(writer,
              customScalarAdapters, value.estimatedCallWithQuayFragment)
        }
      }
    }

    val RESPONSE_NAMES = listOf("__typename")
}
