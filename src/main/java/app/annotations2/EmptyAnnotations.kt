package app.annotations2

import defaults.AnnotationDefaults
import kotlin.reflect.jvm.internal.impl.name.FqName as QualifiedName

/**
 * An [Annotations] value that contains no annotations.
 */
class EmptyAnnotations : Annotations {
    /**
     * Iteration is always empty and lookups always return null, regardless of the name.
     */
    override fun isEmpty(): Boolean = true

    override fun findAnnotation(fqName: QualifiedName): AnnotationDescriptor? = null

    override fun hasAnnotation(fqName: QualifiedName): Boolean = AnnotationDefaults.hasAnnotation(this, fqName)

    override fun iterator(): Iterator<AnnotationDescriptor> = emptyList<AnnotationDescriptor>().iterator()

    override fun toString(): String = "EMPTY"
}
