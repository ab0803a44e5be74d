package app.graphql.adapter2

import q3.Adapter
import q3.CustomScalarAdapters
import q3.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads a situation's "__typename", then rewinds and reads the whole object again as a
 * SituationFragment.
 */
object SituationWithFragmentAdapter : Adapter<SituationWithFragment> {
    val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): SituationWithFragment {
        var typename: String? = null

        loop@while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // Without a rewind, SituationFragmentAdapter would start after the fields consumed above.
        // This needs a buffered reader, which obj(true) provides.
        reader.rewind()

        val situationFragment = SituationFragmentAdapter.read(
            reader = reader,
            customScalarAdapters = customScalarAdapters
        )
        return SituationWithFragment(
            typename!!,
            situationFragment
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: SituationWithFragment,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // The fragment's fields follow "__typename" in the same object, with no nested name.
        SituationFragmentAdapter.write(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.situationFragment
        )
    }
}
