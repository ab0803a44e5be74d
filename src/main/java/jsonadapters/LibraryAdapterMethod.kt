package jsonadapters

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * An adapter method in streaming form, which reads or writes the JSON itself: kind 0 is
 * `void toJson(JsonWriter, T, delegates...)`, kind 1 is `T fromJson(JsonReader, delegates...)`.
 */
class LibraryAdapterMethod(
    type: Type,
    annotations: Set<Annotation>,
    adapter: Any,
    method: Method,
    parameterCount: Int,
    adaptersOffset: Int,
    nullable: Boolean,
    @JvmField val kind: Int
) : AdapterMethod(type, annotations, adapter, method, parameterCount, adaptersOffset, nullable) {

    override fun toJson(moshi: Moshi, writer: JsonWriter, value: Any?) {
        if (kind != 0) super.toJson(moshi, writer, value)
        invokeMethod(writer, value)
    }

    override fun fromJson(moshi: Moshi, reader: JsonReader): Any? {
        if (kind != 1) return super.fromJson(moshi, reader)
        return invokeMethod(reader)
    }
}
