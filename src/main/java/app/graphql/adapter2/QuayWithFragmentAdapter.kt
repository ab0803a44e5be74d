package app.graphql.adapter2

import q3.Adapter
import q3.CustomScalarAdapters
import q3.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads a quay's "__typename", then re-reads the buffered object as a QuayFragment.
 */
object QuayWithFragmentAdapter : Adapter<QuayWithFragment> {
    val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): QuayWithFragment {
        var typename: String? = null
        loop@while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // This rewind only works when the caller wrapped the adapter with obj(true).
        reader.rewind()

        val quayFragment = QuayFragmentAdapter.read(
            reader = reader,
            customScalarAdapters = customScalarAdapters
        )
        // A missing "__typename" throws NullPointerException.
        return QuayWithFragment(
            typename!!,
            quayFragment
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: QuayWithFragment,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        QuayFragmentAdapter.write(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.quayFragment
        )
    }

}
