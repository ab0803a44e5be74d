/*
 * Converts a JSON object to and from FromEstimatedCall, which pairs the object's __typename with
 * an EstimatedCallWithQuayFragment parsed from the same fields. Reading scans the object once for
 * __typename, rewinds, and then hands the whole object to the fragment reader. Writing emits
 * __typename and then the fragment's fields into that one object.
 */
package app.graphql.adapter

import app.graphql.adapter2.EstimatedCallWithQuayFragmentAdapter
import app.transit.graphql.FromEstimatedCall
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import no.calvadex.mobile.reise.graphql.fragment.EstimatedCallWithQuayFragment

internal object FromEstimatedCallAdapter : Adapter<FromEstimatedCall> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        FromEstimatedCall {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // After the scan the reader sits at the end of the object; rewinding lets the fragment
      // reader start again from the first field. This relies on the buffered reader that
      // LegAdapter2 sets up with obj(true).
      reader.rewind()
      val estimatedCallWithQuayFragment: EstimatedCallWithQuayFragment =
          EstimatedCallWithQuayFragmentAdapter.readEstimatedCallWithQuay(reader,
          customScalarAdapters)
      return FromEstimatedCall(
        __typename = __typename!!,
        estimatedCallWithQuayFragment = estimatedCallWithQuayFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: FromEstimatedCall
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The when has only an else branch, so the fragment fields are written whatever __typename
      // holds.
      when (value.__typename) {
        else -> {
          EstimatedCallWithQuayFragmentAdapter.writeEstimatedCallWithQuay(writer,
              customScalarAdapters, value.estimatedCallWithQuayFragment)
        }
      }
    }

    val RESPONSE_NAMES = listOf("__typename")
}
