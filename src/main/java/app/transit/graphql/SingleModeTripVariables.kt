/*
 * Writes the trip query's values as name and value pairs into a JSON object the caller has already
 * opened; it neither opens nor closes that object. from and to go through the quay object adapter,
 * dateTime and arriveBy through the library's scalar adapters, and modes and the tuning numbers
 * only when present.
 */
package app.transit.graphql

import app.infopage.InfoPageComposables
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import graphql.adapters.GraphqlAdapter

/**
 * Writes the variables of [SingleModeTripQuery] under the names its document declares. Required
 * variables are always written; an optional one only when it is present, so an absent one takes
 * the document's default.
 */
fun InfoPageComposables.serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: SingleModeTripQuery,
) {
    // Each name call must be followed by exactly one value, or the writer's object is left
    // unbalanced.
    writer.name("from")
    GraphqlAdapter.quay.obj().toJson(writer, customScalarAdapters, value.from)
    writer.name("to")
    GraphqlAdapter.quay.obj().toJson(writer, customScalarAdapters, value.to)
    writer.name("dateTime")
    // AnyAdapter writes whatever dateTime holds by its runtime type, so a string stays a string.
    AnyAdapter.toJson(writer, customScalarAdapters, value.dateTime)
    writer.name("arriveBy")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.arriveBy)
    val modes = value.modes
    // Absent writes nothing, while Present(null) writes "modes": null, which the server reads
    // differently from a missing key.
    if (modes is Optional.Present) {
        writer.name("modes")
        val present = modes.value
        if (present == null) {
            writer.nullValue()
        } else {
            GraphqlAdapter.stopPlace.obj().toJson(writer, customScalarAdapters, present)
        }
    }
    val numTripPatterns = value.numTripPatterns
    if (numTripPatterns is Optional.Present) {
        writer.name("numTripPatterns")
        // The nullable adapter writes Present(null) as null, so that gives "numTripPatterns":
        // null.
        NullableIntAdapter.toJson(writer, customScalarAdapters, numTripPatterns.value)
    }
    val walkSpeed = value.walkSpeed
    if (walkSpeed is Optional.Present) {
        writer.name("walkSpeed")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, walkSpeed.value)
    }
    val walkReluctance = value.walkReluctance
    if (walkReluctance is Optional.Present) {
        writer.name("walkReluctance")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, walkReluctance.value)
    }
}
