/*
 * Serializes ten GraphQL types with one Adapter class, choosing the behaviour from the integer
 * kind; the companion holds one shared instance per kind. The enum kinds (5, 6, 8 and 9 or any
 * other number) read a string and match it against each constant's rawValue, and they write
 * rawValue back. The input-object kinds (0, 1, 3, 4, 7) can only be written: toJson emits a field
 * name and then its value, and it reuses the companion's instances for nested objects and enums.
 * For example, kind 4 writes its transportModes through kind 7, and kind 7 writes its modes
 * through kinds 6 and 8.
 */
package graphql.adapters

import app.graphql.type.InputCoordinates as LatLng
import no.calvadex.mobile.reise.graphql.type.Mode
import app.graphql.type.InputBanned as Place
import app.graphql.type.Location as Quay
import graphqltype.WheelchairAccessibility as ResponseEnum
import app.graphql.type.Modes as StopPlace
import app.graphql.type.TransportModes as TransportFilter
import casts.TypeCheck
import com.apollographql.apollo3.api.Adapter
import graphqlapi.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional.Present as TypedDelegate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import no.calvadex.mobile.reise.graphql.type.TransportMode
import no.calvadex.mobile.reise.graphql.type.TransportSubmode
import com.apollographql.apollo3.api.ObjectAdapter as WrappedAdapter

/**
 * kind selects the branch in both fromJson and toJson; any value not listed in a branch falls
 * through to the else branches, which treat the value as ResponseEnum.
 */
class GraphqlAdapter(val kind: Int) : Adapter<Any?> {

    companion object {
        /** The transport submode adapter (kind 8), typed for the legs that read the enum. */
        @Suppress("UNCHECKED_CAST")
        val transportSubmodeAdapter: Adapter<TransportSubmode>
            get() = transportSubmode as Adapter<TransportSubmode>

        /**
         * toJson refers to latLng, mode, transportMode, transportFilter and transportSubmode for
         * nested fields, so each of these must keep the kind that those branches expect.
         */
        val place = GraphqlAdapter(0)
        val latLng = GraphqlAdapter(1)
        val unusedInput = GraphqlAdapter(2)
        val quay = GraphqlAdapter(3)
        val stopPlace = GraphqlAdapter(4)
        val mode = GraphqlAdapter(5)
        val transportMode = GraphqlAdapter(6)
        val transportFilter = GraphqlAdapter(7)
        val transportSubmode = GraphqlAdapter(8)
        /**
         * transportModeAdapter below is a stored property, and companion properties are
         * initialized in declaration order, so it must stay after transportMode or it would cast a
         * null; the transportSubmodeAdapter getter reads its field on each access, so its position
         * does not matter.
         */
        val responseEnum = GraphqlAdapter(9)

        /** The transport mode adapter (kind 6), typed for the fragments that read the enum. */
        @Suppress("UNCHECKED_CAST")
        val transportModeAdapter: Adapter<TransportMode> = transportMode as Adapter<TransportMode>
    }

    /**
     * Only the enum kinds can be read; each lookup is a linear scan over values() and never throws
     * for an unrecognized string.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Any? {
        when (kind) {
            // These kinds are input types, so reading any of them throws IllegalStateException.
            0, 1, 2, 3, 4, 7 -> {
                throw IllegalStateException("Input type used in output position")
            }
            5 -> {
                // A null from nextString fails the !! with NullPointerException, so where JSON
                // null is allowed, callers wrap this adapter in Adapters.nullable, as toJson does.
                val s = reader.nextString()!!

                val values = Mode.values()
                var obj: Mode? = null
                var i = 0
                while (i < values.size) {
                    val candidate = values[i]
                    if (candidate.rawValue == s) {
                        obj = candidate
                        break
                    }
                    i += 1
                }
                // No match, for example a string that no Mode constant carries as rawValue, yields
                // Mode.UNKNOWN__ rather than an error.
                if (obj == null) {
                    obj = Mode.UNKNOWN__
                }
                return obj
            }
            // Same lookup as kind 5, over TransportMode, with TransportMode.UNKNOWN__ as the
            // fallback.
            6 -> {
                val s = reader.nextString()!!

                val values = TransportMode.values()
                var obj: TransportMode? = null
                var i = 0
                while (i < values.size) {
                    val candidate = values[i]
                    if (candidate.rawValue == s) {
                        obj = candidate
                        break
                    }
                    i += 1
                }
                if (obj == null) {
                    obj = TransportMode.UNKNOWN__
                }
                return obj
            }
            // Same lookup over TransportSubmode, with TransportSubmode.UNKNOWN__ as the fallback.
            8 -> {
                val s = reader.nextString()!!

                val values = TransportSubmode.values()
                var obj: TransportSubmode? = null
                var i = 0
                while (i < values.size) {
                    val candidate = values[i]
                    if (candidate.rawValue == s) {
                        obj = candidate
                        break
                    }
                    i += 1
                }
                if (obj == null) {
                    obj = TransportSubmode.UNKNOWN__
                }
                return obj
            }
            else -> {
                // Every remaining kind, 9 included, is read as ResponseEnum.
                val s = reader.nextString()!!

                val values = ResponseEnum.values()
                var obj: ResponseEnum? = null
                var i = 0
                while (i < values.size) {
                    val candidate = values[i]
                    if (candidate.rawValue == s) {
                        obj = candidate
                        break
                    }
                    i += 1
                }
                if (obj == null) {
                    obj = ResponseEnum.UNKNOWN__
                }
                return obj
            }
        }
    }

    /**
     * Writes only the name and value pairs of an object; nested objects go through WrappedAdapter,
     * which opens and closes the JSON object around these fields.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Any?) {
        when (kind) {
            // Every Place field is an optional list of strings, and each is written only when it
            // is Present, so an absent field is left out of the output instead of being sent as
            // null.
            0 -> {
                val place = value as Place
                val lines = place.lines
                if (lines is TypedDelegate<*>) {
                    writer.name("lines")
                    Adapters.toDbString(Adapters.nullable(Adapters.list(Adapters.stringAdapter))).write(writer, customScalarAdapters, lines)
                }
                val authorities = place.authorities
                if (authorities is TypedDelegate<*>) {
                    writer.name("authorities")
                    Adapters.toDbString(Adapters.nullable(Adapters.list(Adapters.stringAdapter))).write(writer, customScalarAdapters, authorities)
                }
                val quays = place.quays
                if (quays is TypedDelegate<*>) {
                    writer.name("quays")
                    Adapters.toDbString(Adapters.nullable(Adapters.list(Adapters.stringAdapter))).write(writer, customScalarAdapters, quays)
                }
                val quaysHard = place.quaysHard
                if (quaysHard is TypedDelegate<*>) {
                    writer.name("quaysHard")
                    Adapters.toDbString(Adapters.nullable(Adapters.list(Adapters.stringAdapter))).write(writer, customScalarAdapters, quaysHard)
                }
                val serviceJourneys = place.serviceJourneys
                if (serviceJourneys is TypedDelegate<*>) {
                    writer.name("serviceJourneys")
                    Adapters.toDbString(Adapters.nullable(Adapters.list(Adapters.stringAdapter))).write(writer, customScalarAdapters, serviceJourneys)
                }

                val rentalNetworks = place.rentalNetworks
                if (rentalNetworks is TypedDelegate<*>) {
                    writer.name("rentalNetworks")
                    Adapters.toDbString(Adapters.nullable(Adapters.list(Adapters.stringAdapter))).write(writer, customScalarAdapters, rentalNetworks)
                }
                return
            }
            // latitude and longitude are not optional, so both are always written, in this order,
            // with the shared double adapter.
            1 -> {
                val coordinates = value as LatLng
                writer.name("latitude")
                val doubleAdapter = Adapters.doubleAdapter
                doubleAdapter.toJson(writer, customScalarAdapters, coordinates.latitude)
                writer.name("longitude")
                doubleAdapter.toJson(writer, customScalarAdapters, coordinates.longitude)
                return
            }
            2 -> {
                TypeCheck.verify(value)
                throw NullPointerException("value")
            }
            // name and place are optional strings; coordinates, when present, is written as a
            // nested kind 1 object that may be null.
            3 -> {
                val quay = value as Quay

                val name = quay.name
                if (name is TypedDelegate<*>) {
                    writer.name("name")
                    Adapters.toDbString(Adapters.stringAdapter).write(writer, customScalarAdapters, name)
                }
                val place = quay.place
                if (place is TypedDelegate<*>) {
                    writer.name("place")
                    Adapters.toDbString(Adapters.stringAdapter).write(writer, customScalarAdapters, place)
                }
                val coordinates = quay.coordinates
                if (coordinates is TypedDelegate<*>) {
                    writer.name("coordinates")
                    Adapters.toDbString(Adapters.nullable(WrappedAdapter(latLng, false))).write(writer, customScalarAdapters, coordinates)
                }
                return
            }
            // The three single modes reuse the kind 5 enum adapter; transportModes is a nullable
            // list of nullable kind 7 objects.
            4 -> {
                val stopPlace = value as StopPlace
                val accessMode = stopPlace.accessMode
                if (accessMode is TypedDelegate<*>) {
                    writer.name("accessMode")
                    Adapters.toDbString(Adapters.nullable(mode)).write(writer, customScalarAdapters, accessMode)
                }
                val egressMode = stopPlace.egressMode
                if (egressMode is TypedDelegate<*>) {
                    writer.name("egressMode")
                    Adapters.toDbString(Adapters.nullable(mode)).write(writer, customScalarAdapters, egressMode)
                }
                val directMode = stopPlace.directMode
                if (directMode is TypedDelegate<*>) {
                    writer.name("directMode")
                    Adapters.toDbString(Adapters.nullable(mode)).write(writer, customScalarAdapters, directMode)
                }
                val transportModes = stopPlace.transportModes
                if (transportModes is TypedDelegate<*>) {
                    writer.name("transportModes")
                    Adapters.toDbString(Adapters.nullable(Adapters.list(Adapters.nullable(WrappedAdapter(transportFilter, false))))).write(writer, customScalarAdapters, transportModes)
                }
                return
            }
            // Enums are written as their rawValue string, the same value that fromJson matches on.
            5 -> {
                val mode = value as Mode
                writer.value(mode.rawValue)
                return
            }
            6 -> {
                val mode = value as TransportMode
                writer.value(mode.rawValue)
                return
            }
            // transportMode is written with the kind 6 enum adapter, and transportSubModes as a
            // nullable list of nullable kind 8 values.
            7 -> {
                val filter = value as TransportFilter
                val transportModeValue = filter.transportMode
                if (transportModeValue is TypedDelegate<*>) {
                    writer.name("transportMode")
                    Adapters.toDbString(Adapters.nullable(transportMode)).write(writer, customScalarAdapters, transportModeValue)
                }
                val transportSubModes = filter.transportSubModes
                if (transportSubModes is TypedDelegate<*>) {
                    writer.name("transportSubModes")
                    Adapters.toDbString(Adapters.nullable(Adapters.list(Adapters.nullable(transportSubmode)))).write(writer, customScalarAdapters, transportSubModes)
                }
                return
            }
            8 -> {
                val submode = value as TransportSubmode
                writer.value(submode.rawValue)
                return
            }
            else -> {
                // Any kind not listed above, 9 included, casts the value to ResponseEnum, so
                // passing another type throws ClassCastException.
                val enumValue = value as ResponseEnum
                writer.value(enumValue.rawValue)
                return
            }
        }
    }
}
