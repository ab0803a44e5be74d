package e7

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributes
import kotlin.reflect.jvm.internal.impl.types.ErasureTypeAttributes
import kotlin.reflect.jvm.internal.impl.types.SimpleType

/** Copies of type attributes in compiled form ([a]). */
object a_2 {
    /**
     * A copy of [attributes] in which the type parameters already visited are [visited]; the
     * [default] mask 47 leaves every other attribute as it was, as the erasure step asks.
     */
    @JvmStatic
    fun a(
        attributes: ErasureTypeAttributes,
        flexibility: Int,
        isRaw: Boolean,
        visited: Set<TypeParameterDescriptor>?,
        defaultType: SimpleType?,
        default: Int
    ): ErasureTypeAttributes = when (attributes) {
        is JavaTypeAttributes -> attributes.copy(
            attributes.howThisTypeIsUsed, attributes.flexibility, attributes.isRaw,
            attributes.isForAnnotationParameter, visited, attributes.defaultType
        )
        else -> ErasureTypeAttributes(attributes.howThisTypeIsUsed, visited, attributes.defaultType)
    }
}
