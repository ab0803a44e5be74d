/*
 * Converts a service journey's line object to a ServiceJourneyFragment.Line and back. fromJson
 * reads the object twice: first for its `__typename`, then, after a rewind, from the start as the
 * line fragment. toJson writes the type name and then the fragment's fields into one object, so
 * they read back as siblings.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import no.calvadex.mobile.reise.graphql.fragment.LineFragmentAdapter
import no.calvadex.mobile.reise.graphql.fragment.ServiceJourneyFragment

/**
 * A service journey's line: its `__typename`, then the same object read again as the line
 * fragment (the reader is rewound, as the caller's buffered ObjectAdapter allows).
 */
object LineAdapter : Adapter<ServiceJourneyFragment.Line> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ServiceJourneyFragment.Line {
        var typename: String? = null
        // Only index 0 is known here. Any other answer from selectName ends the loop, and typename
        // stays null if the object had no `__typename`.
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Without the rewind, the fragment reader would start where this loop stopped, past the
        // fields it needs. The `!!` below throws NullPointerException when no type name was found.
        reader.rewind()
        val lineFragment = LineFragmentAdapter.readLine(reader, customScalarAdapters)
        return ServiceJourneyFragment.Line(typename!!, lineFragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ServiceJourneyFragment.Line) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        LineFragmentAdapter.writeLine(writer, customScalarAdapters, value.lineFragment)
    }
}
