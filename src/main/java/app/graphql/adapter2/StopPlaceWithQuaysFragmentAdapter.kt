package app.graphql.adapter2

import no.calvadex.mobile.reise.graphql.fragment.StopPlaceWithQuaysFragment
import q3.CustomScalarAdapters
import q3.StringAdapter
import q3.list
import q3.nullable
import q3.obj
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads and writes StopPlaceWithQuaysFragment as this object's own fields plus the embedded stop
 * place fragment.
 */
object StopPlaceWithQuaysFragmentAdapter {
    val RESPONSE_NAMES = listOf("__typename", "quays")

    fun readStopPlaceWithQuays(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): StopPlaceWithQuaysFragment {
        var __typename: String? = null
        var quays: List<Quay2?>? = null

        loop@while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                // The list, each element and each element's object may be null; obj(true) buffers
                // the object so QuayNodeAdapter can rewind inside it.
                1 -> quays = QuayNodeAdapter.obj(true).nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Rewind so StopPlaceFragmentAdapter sees every field of the same object, including those
        // already read.
        reader.rewind()
        val stopPlaceFragment = StopPlaceFragmentAdapter.read(
            reader = reader,
            customScalarAdapters = customScalarAdapters
        )
        // "__typename" is required, while "quays" may be absent or null.
        return StopPlaceWithQuaysFragment(__typename!!, quays, stopPlaceFragment)
    }

    fun writeStopPlaceWithQuays(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: StopPlaceWithQuaysFragment,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        writer.name("quays")
        // The adapter chain must match the one used when reading, so the nullability rules stay
        // the same both ways.
        QuayNodeAdapter.obj(true).nullable().list().nullable().toJson(
            writer,
            customScalarAdapters,
            value.quays
        )
        StopPlaceFragmentAdapter.write(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.stopPlaceFragment
        )
    }
}
