package app.graphql.adapter2

import no.calvadex.mobile.reise.graphql.fragment.EstimatedCallWithQuayFragment
import q3.CustomScalarAdapters
import q3.StringAdapter
import q3.obj
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads the call's "__typename" and nested "quay", then rewinds and reads the same object as an
 * EstimatedCallFragment.
 */
object EstimatedCallWithQuayFragmentAdapter {

    val RESPONSE_NAMES = listOf("__typename", "quay")

    fun readEstimatedCallWithQuay(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): EstimatedCallWithQuayFragment {
        var typename: String? = null
        var quay: QuayWithFragment? = null

        loop@while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                // obj(true) buffers the quay object, because QuayWithFragmentAdapter rewinds
                // inside it.
                1 -> quay =
                    QuayWithFragmentAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // EstimatedCallFragmentAdapter reads its fields from the start of this same object,
        // including its own "quay" as a QuayId.
        reader.rewind()

        val estimatedCallFragment = EstimatedCallFragmentAdapter.readEstimatedCall(
            reader = reader,
            customScalarAdapters = customScalarAdapters
        )
        return EstimatedCallWithQuayFragment(
            typename!!,
            quay!!,
            estimatedCallFragment
        )
    }

    fun writeEstimatedCallWithQuay(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: EstimatedCallWithQuayFragment,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        writer.name("quay")
        val quay1 = value.quay
        QuayWithFragmentAdapter.obj(true).toJson(writer, customScalarAdapters, quay1)
        // The fragment writes its own "quay" field as well, so the output holds "quay" twice in
        // one object.
        EstimatedCallFragmentAdapter.writeEstimatedCall(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.estimatedCallFragment
        )
    }
}
