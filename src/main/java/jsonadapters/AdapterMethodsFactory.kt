package jsonadapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Serves the types an adapter object's @ToJson and @FromJson methods handle. A type with only one
 * direction covered takes the other from the next adapter in the chain; a null is written or read
 * as null unless the method accepts it.
 */
class AdapterMethodsFactory(
    private val toAdapters: List<AdapterMethod>,
    private val fromAdapters: List<AdapterMethod>
) : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val toAdapter = findMatch(toAdapters, type, annotations)
        val fromAdapter = findMatch(fromAdapters, type, annotations)
        if (toAdapter == null && fromAdapter == null) return null

        val delegate: JsonAdapter<Any>? = if (toAdapter == null || fromAdapter == null) {
            try {
                moshi.nextAdapter(this, type, annotations)
            } catch (e: IllegalArgumentException) {
                val missing = if (toAdapter == null) "@ToJson" else "@FromJson"
                throw IllegalArgumentException(
                    "No " + missing + " adapter for " + type + " annotated " + annotations, e
                )
            }
        } else {
            null
        }

        toAdapter?.bind(moshi, this)
        fromAdapter?.bind(moshi, this)

        return object : JsonAdapter<Any>() {
            override fun toJson(writer: JsonWriter, value: Any?) {
                when {
                    toAdapter == null -> delegate!!.toJson(writer, value)
                    !toAdapter.nullable && value == null -> writer.nullValue()
                    else -> toAdapter.toJson(moshi, writer, value)
                }
            }

            override fun fromJson(reader: JsonReader): Any? {
                return when {
                    fromAdapter == null -> delegate!!.fromJson(reader)
                    !fromAdapter.nullable && reader.peek() == JsonReader.Token.NULL -> reader.nextNull<Any>()
                    else -> fromAdapter.fromJson(moshi, reader)
                }
            }

            override fun toString(): String = "JsonAdapter$annotations($type)"
        }
    }

    companion object {
        /** The method in [adapterMethods] for [type] with exactly these qualifier [annotations], if any. */
        @JvmStatic
        fun findMatch(adapterMethods: List<AdapterMethod>, type: Type, annotations: Set<Annotation>): AdapterMethod? {
            for (adapterMethod in adapterMethods) {
                if (Types.equals(adapterMethod.type, type) && adapterMethod.annotations == annotations) {
                    return adapterMethod
                }
            }
            return null
        }
    }
}
