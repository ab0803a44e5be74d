/*
 * Maps an intermediate call of a leg between JSON and IntermediateEstimatedCall: a __typename
 * string plus an EstimatedCallWithQuayFragment built from the same object's fields. The typename
 * scan and the fragment read make two passes over one object, joined by a rewind. LegAdapter2
 * applies it to each element of intermediateEstimatedCalls.
 */
package app.graphql.adapter

import app.graphql.adapter2.EstimatedCallWithQuayFragmentAdapter
import app.transit.graphql.IntermediateEstimatedCall
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import no.calvadex.mobile.reise.graphql.fragment.EstimatedCallWithQuayFragment

internal object IntermediateEstimatedCallAdapter : Adapter<IntermediateEstimatedCall> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        IntermediateEstimatedCall {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Rewinding restarts the object so the fragment reader sees every field, __typename
      // included. It needs the buffering that obj(true) gives in LegAdapter2.
      reader.rewind()
      val estimatedCallWithQuayFragment: EstimatedCallWithQuayFragment =
          EstimatedCallWithQuayFragmentAdapter.readEstimatedCallWithQuay(reader,
          customScalarAdapters)
      // If the object had no __typename key, the variable is still null and this assertion throws
      // NullPointerException.
      return IntermediateEstimatedCall(
        __typename = __typename!!,
        estimatedCallWithQuayFragment = estimatedCallWithQuayFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: IntermediateEstimatedCall
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Every __typename takes the same else branch, so the fragment is always written.
      when (value.__typename) {
        else -> {
          EstimatedCallWithQuayFragmentAdapter.writeEstimatedCallWithQuay(writer,
              customScalarAdapters, value.estimatedCallWithQuayFragment)
        }
      }
    }

    val RESPONSE_NAMES = listOf("__typename")
}
