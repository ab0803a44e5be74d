/*
 * Checks that QueryUtils.toInList turns strings into comma-joined, single-quoted SQL literals,
 * doubling any quote inside a value so that a'b stays one literal.
 */
package products

import org.junit.Assert.assertEquals
import org.junit.Test

class QueryUtilsTest {
    @Test
    fun valuesBecomeQuotedLiterals() {
        assertEquals("'12','13'", QueryUtils.toInList(listOf("12", "13")))
    }

    @Test
    fun quotesInsideAValueAreDoubled() {
        assertEquals("'a''b'", QueryUtils.toInList(listOf("a'b")))
    }
}
