package defaults

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.name.FqName

/**
 * The lookups an [Annotations] value gets by default: by walking its annotations and comparing
 * their fully qualified names.
 */
object AnnotationDefaults {
    /** The first annotation named [fqName] in [annotations], or null. */
    @JvmStatic
    fun findAnnotation(annotations: Annotations, fqName: FqName): AnnotationDescriptor? =
        annotations.firstOrNull { it.fqName == fqName }

    /** Whether [annotations] holds an annotation named [fqName]. */
    @JvmStatic
    fun hasAnnotation(annotations: Annotations, fqName: FqName): Boolean = findAnnotation(annotations, fqName) != null
}
