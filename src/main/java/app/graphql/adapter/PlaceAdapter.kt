/*
 * Reads a place object's __typename, then decides whether the same object also carries the
 * StopPlaceWithQuays fragment. The decision comes from a possible-types condition evaluated
 * against the typename and the false variables from the adapter context. When the condition holds,
 * the reader is rewound to the start of the object and StopPlaceWithQuaysFragmentAdapter reads it
 * again. toJson writes the typename and then, only when present, the fragment fields into the same
 * object.
 */
package app.graphql.adapter

import app.graphql.adapter2.StopPlaceWithQuaysFragmentAdapter

import app.transit.graphql.Place2 as Place

import no.calvadex.mobile.reise.graphql.fragment.StopPlaceWithQuaysFragment
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BPossibleTypes
import com.apollographql.apollo3.api.BTerm
import com.apollographql.apollo3.api.BooleanExpression
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Adapter for Place
object PlaceAdapter : Adapter<Place> {
    val responseNames = listOf("__typename")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): Place {
        var typeName: String? = null

        // Only __typename is read here, and the first other name ends the loop. The fragment's
        // fields are read after the rewind below.
        while (reader.selectName(responseNames) == 0) {
            typeName = StringAdapter.fromJson(reader, customScalarAdapters)
        }

        // Without a typename the condition cannot be evaluated, so this throws instead of
        // returning a place.
        val __typename = typeName ?: throw IllegalStateException("__typename was not found")
        // The condition names only StopPlace. A typename of StopPlace leads to the fragment being
        // read, and any other typename gives a null fragment.
        val alreadyVisited: BooleanExpression<BTerm> = BooleanExpression.Element(BPossibleTypes(setOf("StopPlace")))
        val adapterContext = customScalarAdapters.adapterContext
        // Names of the variables whose value is false
        val scalarTypes: Set<String> = adapterContext.variables()

        // True always reads the fragment and False never does; otherwise the condition is
        // evaluated against the typename and false variables.
        val stopPlace: StopPlaceWithQuaysFragment? = if (
            when (alreadyVisited) {
                BooleanExpression.True -> true
                BooleanExpression.False -> false
                else -> alreadyVisited.evaluate(scalarTypes, __typename, adapterContext, null)
            }
        ) {
            // Rewinding returns to the object's first field, so the fragment adapter sees every
            // field. This works only because NearestPlaceAdapter wraps this adapter in a buffered
            // ObjectAdapter.
            reader.rewind()
            StopPlaceWithQuaysFragmentAdapter.readStopPlaceWithQuays(reader, customScalarAdapters)
        } else {
            null
        }

        return Place(__typename, stopPlace)
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Place) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        val stopPlace1 = value.stopPlaceWithQuaysFragment
        // A null fragment writes only __typename, matching a place read without the fragment.
        if (stopPlace1 != null) {
            StopPlaceWithQuaysFragmentAdapter.writeStopPlaceWithQuays(writer, customScalarAdapters, stopPlace1)
        }
    }
}
