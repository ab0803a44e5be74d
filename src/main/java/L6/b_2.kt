package L6

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/**
 * The calls on an annotation instance made as a dynamic proxy of [annotationClass]: its members
 * answer from [values] (member name to value), `annotationType` gives the class, `toString` and
 * `hashCode` the lazily computed [string] and [hashCode], and `equals` compares with any
 * annotation of the same class member by member through [methods] (its member getters), arrays by
 * their contents, as java.lang.annotation.Annotation prescribes.
 */
class b_2(
    private val annotationClass: Class<*>,
    private val values: Map<*, *>?,
    private val string: Lazy<Any?>,
    private val hashCode: Lazy<Any?>,
    private val methods: List<*>
) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        val name = method.name
        return when {
            name == "annotationType" -> annotationClass
            name == "toString" -> string.value
            name == "hashCode" -> hashCode.value
            name == "equals" && args?.size == 1 -> isEqualTo(args[0])
            values != null && values.containsKey(name) -> values[name]
            else -> throw UnsupportedOperationException("Method is not supported: $method (args: ${args.orEmpty().toList()})")
        }
    }

    private fun isEqualTo(other: Any?): Boolean {
        val otherClass = (other as? Annotation)?.let { (it as java.lang.annotation.Annotation).annotationType() }
        if (otherClass != annotationClass) return false
        return methods.all { member ->
            member as Method
            val ours = values?.get(member.name)
            val theirs = member.invoke(other)
            when (ours) {
                is BooleanArray -> ours contentEquals theirs as BooleanArray
                is CharArray -> ours contentEquals theirs as CharArray
                is ByteArray -> ours contentEquals theirs as ByteArray
                is ShortArray -> ours contentEquals theirs as ShortArray
                is IntArray -> ours contentEquals theirs as IntArray
                is FloatArray -> ours contentEquals theirs as FloatArray
                is LongArray -> ours contentEquals theirs as LongArray
                is DoubleArray -> ours contentEquals theirs as DoubleArray
                is Array<*> -> ours contentEquals theirs as Array<*>
                else -> ours == theirs
            }
        }
    }
}
