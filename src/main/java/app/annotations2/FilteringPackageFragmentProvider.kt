/*
 * Wraps an Annotations set and shows only annotations whose fully qualified name passes
 * fqNameFilter; iteration also drops annotations with a null fqName. Lookups by name apply the
 * filter before the delegate is asked, so a rejected name reads as absent.
 */
package app.annotations2

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.name.FqName

class FilteringPackageFragmentProvider(
    val delegate: Annotations,
    fqNameFilter: (FqName) -> Boolean,
) : Annotations {
    val fqNameFilter: (FqName) -> Boolean = fqNameFilter

    /**
     * Builds a fresh filtered list from the delegate on each call and iterates that list.
     */
    override fun iterator(): MutableIterator<AnnotationDescriptor> {
        return delegate.filter {
            val fqName = it.fqName
            fqName != null && fqNameFilter(fqName)
        }.iterator() as MutableIterator<AnnotationDescriptor>
    }

    // True as soon as one annotation passes the filter.
    override fun isEmpty(): Boolean {
        val annotations: Iterable<AnnotationDescriptor> = delegate
        if (annotations is Collection<*> && annotations.isEmpty()) {
            return false
        }
        for (annotation in annotations) {
            val fqName = annotation.fqName

            if (fqName != null && fqNameFilter(fqName)) return true
        }
        return false
    }

    /**
     * The filter runs first, so a rejected name never reaches the delegate.
     */
    override fun hasAnnotation(fqName: FqName): Boolean =
        fqNameFilter(fqName) && delegate.hasAnnotation(fqName)

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? =
        if (fqNameFilter(fqName)) delegate.findAnnotation(fqName) else null
}
