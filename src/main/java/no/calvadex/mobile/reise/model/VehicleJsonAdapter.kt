/*
 * Moshi adapter that reads and writes Vehicle as a JSON object with three optional keys. While
 * reading, it records in a bit mask which keys appeared. If all three appeared, it builds the
 * object with the plain constructor. Otherwise it uses a cached reflective constructor that
 * applies the data class defaults for the missing keys. Writing always emits all three names.
 */
package no.calvadex.mobile.reise.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class VehicleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Vehicle>() {
    /**
     * The name order here fixes the indices that selectName returns in fromJson: 0, 1 and 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceJourneyId", "capacity", "capacityQuality")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
            "serviceJourneyId")

    private val nullableCapacityAdapter: JsonAdapter<Capacity?> = moshi.adapter<Capacity?>(Capacity::class.java,
            emptySet(), "capacity")

    private val nullableCapacityQualityAdapter: JsonAdapter<CapacityQuality?> =
            moshi.adapter<CapacityQuality?>(CapacityQuality::class.java, emptySet(), "capacityQuality")

    /**
     * Cached on first use. Volatile makes the lookup visible to other threads, and a race at worst
     * repeats it.
     */
    @Volatile
    private var constructorRef: Constructor<Vehicle>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Vehicle)"

    override fun fromJson(reader: JsonReader): Vehicle {
        var serviceJourneyId: String? = null
        var capacity: Capacity? = null
        var capacityQuality: CapacityQuality? = null
        // Starts with every bit set. Each key seen clears its own bit, even when its value is JSON
        // null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    serviceJourneyId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    capacity = nullableCapacityAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    capacityQuality = nullableCapacityQualityAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Keys outside the three known names are dropped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal only when bits 0, 1 and 2 are all cleared, meaning every key was present. For
        // example, an object with only capacity leaves 0xfffffffd and takes the reflective path.
        return if (mask0 == 0xfffffff8.toInt()) {
            Vehicle(
                serviceJourneyId = serviceJourneyId,
                capacity = capacity,
                capacityQuality = capacityQuality,
            )
        } else {
            val localConstructor = this.constructorRef ?: Vehicle::class.java.getDeclaredConstructor(String::class.java, Capacity::class.java, CapacityQuality::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the defaults constructor which arguments to replace with their
            // declared null defaults. The trailing null fills the marker parameter.
            localConstructor.newInstance(
                serviceJourneyId,
                capacity,
                capacityQuality,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Vehicle?) {
        if (value == null) {
            // A null Vehicle is rejected here. Callers that need null output must wrap the
            // adapter, as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceJourneyId")
        nullableStringAdapter.toJson(writer, value.serviceJourneyId)
        writer.name("capacity")
        nullableCapacityAdapter.toJson(writer, value.capacity)
        writer.name("capacityQuality")
        nullableCapacityQualityAdapter.toJson(writer, value.capacityQuality)
        writer.endObject()
    }
}
