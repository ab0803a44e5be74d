package typeadapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import graphqltype.WheelchairAccessibility

/** GraphQL adapters for the journey planner's enum types: each reads and writes the raw value. */
object EnumAdapters {

    /** A raw value the app does not know reads as [WheelchairAccessibility.UNKNOWN__]. */
    @JvmField
    val wheelchairAccessibility: Adapter<WheelchairAccessibility> = object : Adapter<WheelchairAccessibility> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): WheelchairAccessibility {
            val rawValue = reader.nextString()!!
            return WheelchairAccessibility.values().firstOrNull { it.rawValue == rawValue }
                ?: WheelchairAccessibility.UNKNOWN__
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: WheelchairAccessibility) {
            writer.value(value.rawValue)
        }
    }
}
