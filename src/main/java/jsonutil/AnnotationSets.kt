package jsonutil

import com.squareup.moshi.internal.Util

/**
 * Annotation sets as JSON adapters are keyed by: only the JSON qualifier annotations count, so a
 * type with no qualifiers is looked up under [NO_ANNOTATIONS].
 */
object AnnotationSets {
    @JvmField
    val NO_ANNOTATIONS: Set<Annotation> = Util.NO_ANNOTATIONS

    /** The JSON qualifier annotations among [annotations]. */
    @JvmStatic
    fun toSet(annotations: Array<Annotation>): Set<Annotation> = Util.jsonAnnotations(annotations)
}
