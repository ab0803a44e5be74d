/*
 * Checks naturalCompareTo: digit runs compare by value, so 2 precedes 10 and N2 precedes N12,
 * leading zeros don't count, and a trailing suffix sorts after.
 */
package no.calvadex.mobile.reise.model.entur

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NaturalOrderTest {
    @Test
    fun digitRunsCompareByValue() {
        val sorted = listOf("32", "10", "31E", "2", "N12", "31", "N2").sortedWith { a, b -> a.naturalCompareTo(b) }
        assertEquals(listOf("2", "10", "31", "31E", "32", "N2", "N12"), sorted)
        assertEquals(0, "02".naturalCompareTo("2"))
        assertTrue("31E".naturalCompareTo("31") > 0)
    }
}
