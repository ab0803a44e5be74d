/*
 * Wraps a class descriptor so that it can be passed where a receiver value is expected, and
 * reports the descriptor's default type as its type.
 */
package app.sheet

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue as TypeProvider

/**
 * Exposes the default type of a class descriptor as a [TypeProvider].
 */
class ClassDescriptorWrapper(classDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor) : TypeProvider {
    val classDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor = classDescriptor

    val defaultType: KotlinType get() = classDescriptor.defaultType

    override fun getType(): KotlinType = defaultType

    /**
     * Equality and hashCode depend only on the descriptor, so two wrappers of the same descriptor
     * are equal, and any other object compares unequal.
     */
    override fun equals(other: Any?): Boolean = classDescriptor == (other as? ClassDescriptorWrapper)?.classDescriptor

    override fun hashCode(): Int = classDescriptor.hashCode()

    override fun toString(): String = "Class{${classDescriptor.defaultType}}"
}
