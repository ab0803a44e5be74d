/*
 * Checks the text that J_2 renders from 21, an annotation class and its named values.
 */
package B0

import java.lang.annotation.ElementType
import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy
import org.junit.Assert.assertEquals
import org.junit.Test

class AnnotationStringTest {
    @Test
    fun namesTheClassAndEveryArgument() {
        // A linked map keeps insertion order, so value comes before targets.
        val values = linkedMapOf("value" to RetentionPolicy.RUNTIME, "targets" to arrayOf(ElementType.TYPE, ElementType.FIELD))
        assertEquals(
            "@java.lang.annotation.Retention(value=RUNTIME, targets=[TYPE, FIELD])",
            J_2(21, Retention::class.java, values).invoke()
        )
    }
}
