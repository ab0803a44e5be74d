package app.annotations2

import defaults.AnnotationDefaults
import descriptors.FixedAnnotation
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.name.FqName as QualifiedName

/**
 * An [Annotations] value backed by [delegate]. Kind 0 holds a list of descriptors,
 * kind 1 combines a list of other [Annotations], and any other kind reports a
 * fixed annotation for the single name held in [delegate].
 */
@Suppress("UNCHECKED_CAST")
class CompositeAnnotations(@JvmField val delegate: Any?, @JvmField val kind: Int) : Annotations {

    /**
     * The array is copied to a list, so later changes to the array are not seen here.
     */
    constructor(delegates: Array<out Annotations>) : this(delegates.toList(), 1)

    override fun isEmpty(): Boolean {
        return when (kind) {
            0 -> (delegate as List<*>).isEmpty()
            // An empty delegate list also counts as empty, because all() is true on no elements.
            1 -> (delegate as List<Annotations>).all { it.isEmpty() }
            else -> false
        }
    }

    override fun hasAnnotation(fqName: QualifiedName): Boolean {
        return when (kind) {
            0 -> AnnotationDefaults.hasAnnotation(this, fqName)
            // Stops at the first delegate that reports the name.
            1 -> (delegate as List<Annotations>).asSequence().any { it.hasAnnotation(fqName) }
            else -> AnnotationDefaults.hasAnnotation(this, fqName)
        }
    }

    override fun findAnnotation(fqName: QualifiedName): AnnotationDescriptor? {
        return when (kind) {
            0 -> AnnotationDefaults.findAnnotation(this, fqName)
            // Delegates are asked in list order and the first non-null result wins. Later
            // delegates are not queried.
            1 -> (delegate as List<Annotations>).asSequence()
                .mapNotNull { it.findAnnotation(fqName) }
                .firstOrNull()
            else -> if (fqName == delegate as QualifiedName?) FixedAnnotation.VALUE else null
        }
    }

    override fun iterator(): MutableIterator<AnnotationDescriptor> {
        // The library's Iterable is a Java one, so the override must be typed as mutable.
        return when (kind) {
            0 -> (delegate as List<AnnotationDescriptor>).iterator()
            // Concatenates lazily in delegate order and does not remove duplicates across
            // delegates.
            1 -> (delegate as List<Annotations>).asSequence().flatMap { it.asSequence() }.iterator()
            else -> emptyList<AnnotationDescriptor>().iterator()
        } as MutableIterator<AnnotationDescriptor>
    }

    override fun toString(): String {
        return if (kind == 0) {
            (delegate as List<*>).toString()
        } else {
            // Kind 1 and all other non-list kinds fall back to the inherited string form.
            super.toString()
        }
    }
}
