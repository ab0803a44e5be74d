package types

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import no.calvadex.mobile.reise.graphql.type.TransportMode

/**
 * Response adapters for the journey planner's enum types, reading and writing their raw names.
 */
object GraphqlAdapter2 {
    /** A [TransportMode] as its raw name; a name the app does not know reads as UNKNOWN__. */
    object TransportModeAdapter1 : Adapter<TransportMode> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TransportMode {
            val rawValue = reader.nextString()!!
            return TransportMode.entries.firstOrNull { it.rawValue == rawValue } ?: TransportMode.UNKNOWN__
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TransportMode) {
            writer.value(value.rawValue)
        }
    }
}
