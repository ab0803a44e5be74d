package app.sheet

import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * Exposes the default type of a class descriptor as a [TypeProvider].
 */
class ClassDescriptorWrapper(classDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor) : TypeProvider {
    val classDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor = classDescriptor

    override val defaultType: KotlinType get() = classDescriptor.j()

    /**
     * Equal only to another wrapper holding an equal descriptor; hashCode uses the same descriptor
     * to stay consistent.
     */
    override fun equals(other: Any?): Boolean = classDescriptor == (other as? ClassDescriptorWrapper)?.classDescriptor

    override fun hashCode(): Int = classDescriptor.hashCode()

    override fun toString(): String = "Class{${classDescriptor.j()}}"
}
