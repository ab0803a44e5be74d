/*
 * Turns a TripsQuery into the name/value pairs of an Apollo variables object, written straight
 * into the caller's JsonWriter. The main function writes each field in a fixed order. Input
 * objects go through writeObject, which picks the adapter by GraphqlAdapter kind, and the
 * whitelist goes through writeWhiteListed, which nests an object of its own. No beginObject or
 * endObject is called around the pairs, so the caller must open the enclosing object first and
 * close it after.
 */
package app.dimen

import app.graphql.type.InputWhiteListed
import app.transit.graphql.TripsQuery
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import graphql.adapters.GraphqlAdapter

/**
 * Writes the variables of [TripsQuery] under the names its document declares. Required variables
 * are always written; an optional one only when it is present, so an absent one takes the
 * document's default.
 */
object DimenUtils {
    @JvmStatic
    fun serializeTripsQueryVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: TripsQuery,
    ) {
        // Both ends go through the quay kind's object adapter directly, without the null branch
        // that writeObject adds.
        writer.name("from")
        GraphqlAdapter.quay.obj().toJson(writer, customScalarAdapters, value.from)
        writer.name("to")
        GraphqlAdapter.quay.obj().toJson(writer, customScalarAdapters, value.to)
        writer.name("dateTime")
        // AnyAdapter writes whatever value dateTime holds as plain JSON, with no custom scalar
        // conversion here.
        AnyAdapter.toJson(writer, customScalarAdapters, value.dateTime)
        val searchWindow = value.searchWindow
        // Optional.Absent skips both the name and the value, while Present(null) writes
        // "searchWindow": null; the two reach the server differently.
        if (searchWindow is Optional.Present) {
            writer.name("searchWindow")
            NullableIntAdapter.toJson(writer, customScalarAdapters, searchWindow.value)
        }
        writer.name("arriveBy")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.arriveBy)
        val modes = value.modes
        if (modes is Optional.Present) {
            writer.name("modes")
            // The name is already written when writeObject runs, so a null value must still
            // produce a JSON null to keep the object well formed.
            writeObject(writer, customScalarAdapters, GraphqlAdapter.stopPlace, modes.value)
        }
        val minimumTransferTime = value.minimumTransferTime
        if (minimumTransferTime is Optional.Present) {
            writer.name("minimumTransferTime")
            NullableIntAdapter.toJson(writer, customScalarAdapters, minimumTransferTime.value)
        }
        val banned = value.banned
        if (banned is Optional.Present) {
            writer.name("banned")
            writeObject(writer, customScalarAdapters, GraphqlAdapter.place, banned.value)
        }
        val whiteListed = value.whiteListed
        if (whiteListed is Optional.Present) {
            writer.name("whiteListed")
            writeWhiteListed(writer, customScalarAdapters, whiteListed.value)
        }
        val numTripPatterns = value.numTripPatterns
        if (numTripPatterns is Optional.Present) {
            writer.name("numTripPatterns")
            NullableIntAdapter.toJson(writer, customScalarAdapters, numTripPatterns.value)
        }
        val walkSpeed = value.walkSpeed
        if (walkSpeed is Optional.Present) {
            writer.name("walkSpeed")
            // The value is widened to Double because NullableDoubleAdapter takes Double, and a
            // null value stays null.
            NullableDoubleAdapter.toJson(writer, customScalarAdapters, walkSpeed.value?.toDouble())
        }
        val walkReluctance = value.walkReluctance
        if (walkReluctance is Optional.Present) {
            writer.name("walkReluctance")
            NullableDoubleAdapter.toJson(writer, customScalarAdapters, walkReluctance.value?.toDouble())
        }
    }

    /** An input object through its [GraphqlAdapter] kind, or null. */
    private fun writeObject(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, adapter: GraphqlAdapter, value: Any?) {
        // A name was written just before this call, so null becomes an explicit JSON null rather
        // than a skipped field.
        if (value == null) {
            writer.nullValue()
        } else {
            adapter.obj().toJson(writer, customScalarAdapters, value)
        }
    }

    /** The `InputWhiteListed` object: its present fields, each a list of ids or null. */
    private fun writeWhiteListed(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InputWhiteListed?) {
        // Returning before beginObject means a null whitelist is written as null, not as an empty
        // object.
        if (value == null) {
            writer.nullValue()
            return
        }
        // Both the list and each id in it may be null, so ["L1", null] is written as it stands.
        val ids = NullableStringAdapter.list().nullable()
        // If lines, authorities and rentalNetworks are all absent, this writes {}.
        writer.beginObject()
        val lines = value.lines
        if (lines is Optional.Present) {
            writer.name("lines")
            ids.toJson(writer, customScalarAdapters, lines.value)
        }
        val authorities = value.authorities
        if (authorities is Optional.Present) {
            writer.name("authorities")
            ids.toJson(writer, customScalarAdapters, authorities.value)
        }
        val rentalNetworks = value.rentalNetworks
        if (rentalNetworks is Optional.Present) {
            writer.name("rentalNetworks")
            ids.toJson(writer, customScalarAdapters, rentalNetworks.value)
        }
        writer.endObject()
    }
}
