/*
 * Compares S_2's result, for an annotation's values and 16, with the hash code the JVM gives a
 * real annotation holding the same values.
 */
package G7

import java.lang.annotation.ElementType
import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy
import java.lang.annotation.Target
import org.junit.Assert.assertEquals
import org.junit.Test

class AnnotationHashTest {
    @Test
    fun hashesLikeTheJvmAnnotationOfTheSameValues() {
        // Retention is itself annotated with Retention(RUNTIME), which gives a real instance to
        // compare.
        val retention = Retention::class.java.getAnnotation(Retention::class.java)
        assertEquals(retention.hashCode(), S_2(mapOf("value" to RetentionPolicy.RUNTIME), 16).invoke())
    }

    @Test
    fun hashesArrayValuesByTheirContents() {
        // Retention also carries Target(ANNOTATION_TYPE), whose member is an array.
        val target = Retention::class.java.getAnnotation(Target::class.java)
        val values = mapOf("value" to arrayOf(ElementType.ANNOTATION_TYPE))
        assertEquals(target.hashCode(), S_2(values, 16).invoke())
    }
}
