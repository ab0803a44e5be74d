@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package G7

import kotlin.reflect.jvm.internal.KDeclarationContainerImpl
import kotlin.reflect.jvm.internal.getOrCreateModule

/**
 * Deferred computation of the reflection code, chosen by [kind]: 10 gives the runtime module data
 * of the class container [capture]; 16 gives the hash code of an annotation instance whose
 * arguments are the name-to-value map [capture].
 */
class S_2(private val capture: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        10 -> (capture as KDeclarationContainerImpl).jClass.getOrCreateModule()
        else -> annotationHashCode(capture as Map<*, *>)
    }

    /**
     * The hash code java.lang.annotation.Annotation prescribes: the sum over the members of
     * (127 * name hash) xor value hash, arrays hashed by their contents.
     */
    private fun annotationHashCode(values: Map<*, *>): Int = values.entries.sumOf { (key, value) ->
        val valueHash = when (value) {
            is BooleanArray -> value.contentHashCode()
            is CharArray -> value.contentHashCode()
            is ByteArray -> value.contentHashCode()
            is ShortArray -> value.contentHashCode()
            is IntArray -> value.contentHashCode()
            is FloatArray -> value.contentHashCode()
            is LongArray -> value.contentHashCode()
            is DoubleArray -> value.contentHashCode()
            is Array<*> -> value.contentHashCode()
            else -> value.hashCode()
        }
        127 * key.hashCode() xor valueHash
    }
}
