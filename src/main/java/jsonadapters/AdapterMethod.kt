package jsonadapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.io.IOException

/**
 * One @ToJson or @FromJson method of an adapter object, for the [type] and qualifier
 * [annotations] it handles. The parameters from [adaptersOffset] on are JsonAdapter delegates,
 * looked up when the method is bound to a Moshi instance.
 */
abstract class AdapterMethod(
    type: Type,
    @JvmField val annotations: Set<Annotation>,
    @JvmField val adapter: Any,
    @JvmField val method: Method,
    parameterCount: Int,
    @JvmField val adaptersOffset: Int,
    @JvmField val nullable: Boolean
) {
    @JvmField
    val type: Type = com.squareup.moshi.internal.Util.canonicalize(type)

    private val jsonAdapters: Array<JsonAdapter<*>?> = arrayOfNulls(parameterCount - adaptersOffset)

    /** Looks up the delegate adapters the method takes; a delegate for the method's own type skips this factory. */
    open fun bind(moshi: Moshi, factory: JsonAdapter.Factory) {
        if (jsonAdapters.isEmpty()) return
        val parameterTypes = method.genericParameterTypes
        val parameterAnnotations = method.parameterAnnotations
        for (i in adaptersOffset until parameterTypes.size) {
            val delegateType = (parameterTypes[i] as java.lang.reflect.ParameterizedType).actualTypeArguments[0]
            val qualifiers = com.squareup.moshi.internal.Util.jsonAnnotations(parameterAnnotations[i])
            jsonAdapters[i - adaptersOffset] =
                if (Types.equals(this.type, delegateType) && annotations == qualifiers) {
                    moshi.nextAdapter<Any>(factory, delegateType, qualifiers)
                } else {
                    moshi.adapter<Any>(delegateType, qualifiers)
                }
        }
    }

    open fun toJson(moshi: Moshi, writer: JsonWriter, value: Any?) {
        throw AssertionError()
    }

    open fun fromJson(moshi: Moshi, reader: JsonReader): Any? {
        throw AssertionError()
    }

    /** Calls the method with [leading] arguments followed by the bound delegates. */
    protected fun invokeMethod(vararg leading: Any?): Any? {
        val args = arrayOfNulls<Any>(leading.size + jsonAdapters.size)
        System.arraycopy(leading, 0, args, 0, leading.size)
        System.arraycopy(jsonAdapters, 0, args, leading.size, jsonAdapters.size)
        try {
            return method.invoke(adapter, *args)
        } catch (e: IllegalAccessException) {
            throw AssertionError(e)
        } catch (e: InvocationTargetException) {
            // An adapter method's own IOException reaches the caller as itself; anything else it
            // throws is a data error.
            val cause = e.cause
            if (cause is IOException) throw cause
            throw JsonDataException(cause.toString(), cause)
        }
    }
}
