package app.graphql.adapter2

import q3.Adapter
import q3.CustomScalarAdapters
import q3.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Adapter for a quay node: reads its own "__typename", then re-reads the same object as a
 * QuayFragment.
 */
object QuayNodeAdapter : Adapter<Quay2> {
    val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): Quay2 {
        var __typename: String? = null
        loop@while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // The loop has consumed fields, so the reader must go back to the object's start before
        // the fragment adapter reads it.
        reader.rewind()
        val quayFragment = QuayFragmentAdapter.read(reader = reader, customScalarAdapters = customScalarAdapters)
        // A missing "__typename" throws NullPointerException here.
        return Quay2(__typename!!, quayFragment)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Quay2,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        QuayFragmentAdapter.write(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.quayFragment
        )
    }


}
