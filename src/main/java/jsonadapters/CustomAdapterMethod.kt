package jsonadapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * An adapter method that converts between two value types and leaves the JSON to a delegate:
 * kind 0 is `R toJson(T)`, written with the adapter for [returnType]; kind 1 is `R fromJson(T)`,
 * whose argument is read with the adapter for the first parameter type.
 */
class CustomAdapterMethod(
    type: Type,
    annotations: Set<Annotation>,
    adapter: Any,
    method: Method,
    parameterCount: Int,
    nullable: Boolean,
    @JvmField val parameterTypes: Array<Type>,
    @JvmField val returnType: Type,
    @JvmField val parameterQualifiers: Set<Annotation>,
    @JvmField val returnQualifiers: Set<Annotation>,
    @JvmField val kind: Int
) : AdapterMethod(type, annotations, adapter, method, parameterCount, 1, nullable) {

    private var delegate: JsonAdapter<Any>? = null

    override fun bind(moshi: Moshi, factory: JsonAdapter.Factory) {
        super.bind(moshi, factory)
        delegate = if (kind == 0) {
            // The value this method returns is written by the next adapter for its own type when
            // that is the type being converted, so the method is not called on its own output.
            if (com.squareup.moshi.Types.equals(parameterTypes[0], returnType) && parameterQualifiers == returnQualifiers) {
                moshi.nextAdapter(factory, returnType, returnQualifiers)
            } else {
                moshi.adapter(returnType, returnQualifiers)
            }
        } else {
            if (com.squareup.moshi.Types.equals(parameterTypes[0], returnType) && parameterQualifiers == returnQualifiers) {
                moshi.nextAdapter(factory, parameterTypes[0], parameterQualifiers)
            } else {
                moshi.adapter(parameterTypes[0], parameterQualifiers)
            }
        }
    }

    override fun toJson(moshi: Moshi, writer: JsonWriter, value: Any?) {
        if (kind != 0) super.toJson(moshi, writer, value)
        val intermediate = invokeMethod(value)
        delegate!!.toJson(writer, intermediate)
    }

    override fun fromJson(moshi: Moshi, reader: JsonReader): Any? {
        if (kind != 1) return super.fromJson(moshi, reader)
        val intermediate = delegate!!.fromJson(reader)
        return invokeMethod(intermediate)
    }
}
