package app.sheet

import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * Exposes the default type of a class descriptor as a [TypeProvider].
 */
class ClassDescriptorWrapper(classDescriptor: T6.b_2) : TypeProvider {
    val classDescriptor: Q6.e_2 = classDescriptor

    override val defaultType: KotlinType get() = classDescriptor.j()

    /**
     * Equal only to another wrapper holding an equal descriptor; hashCode uses the same descriptor
     * to stay consistent.
     */
    override fun equals(other: Any?): Boolean = classDescriptor == (other as? ClassDescriptorWrapper)?.classDescriptor

    override fun hashCode(): Int = classDescriptor.hashCode()

    override fun toString(): String = "Class{${classDescriptor.j()}}"
}
