/*
 * Represents an annotation set with nothing in it. Every lookup reports absence, iteration yields
 * no elements, and the set prints as the text EMPTY.
 */
package app.annotations2

import defaults.AnnotationDefaults
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.name.FqName as QualifiedName

/**
 * An [Annotations] value that contains no annotations.
 */
class EmptyAnnotations : Annotations {
    override fun isEmpty(): Boolean = true

    override fun findAnnotation(fqName: QualifiedName): AnnotationDescriptor? = null

    /**
     * Unlike findAnnotation, which answers null directly, this passes the question to the shared
     * AnnotationDefaults helper together with this instance.
     */
    override fun hasAnnotation(fqName: QualifiedName): Boolean = AnnotationDefaults.hasAnnotation(this, fqName)

    @Suppress("UNCHECKED_CAST")
    override fun iterator(): MutableIterator<AnnotationDescriptor> =
        emptyList<AnnotationDescriptor>().iterator() as MutableIterator<AnnotationDescriptor>

    override fun toString(): String = "EMPTY"
}
