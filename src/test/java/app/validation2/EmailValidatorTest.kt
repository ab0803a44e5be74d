/*
 * Each case is a single isValid call. A plain .no address and a bracketed IPv4 literal pass. A
 * trailing dot, an unknown top-level domain, a malformed IPv6 literal and a 65-character local
 * part fail, that last one being over the 64 that RFC 5321 allows.
 */
package app.validation2

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The address check behind the e-mail input dialog (EmailInputDialogFragment). */
class EmailValidatorTest {
    @Test
    fun plainAddressWithKnownTopLevelDomainPasses() {
        assertTrue(EmailValidator.isValid("ola.nordmann@example.no"))
    }

    @Test
    fun trailingDotAndUnknownTopLevelDomainFail() {
        assertFalse(EmailValidator.isValid("ola@example.no."))
        assertFalse(EmailValidator.isValid("ola@example.notatld"))
    }

    @Test
    fun addressLiteralsAreCheckedAsIpAddresses() {
        assertTrue(EmailValidator.isValid("ola@[192.168.1.10]"))
        assertFalse(EmailValidator.isValid("ola@[1::2::3]"))
    }

    @Test
    fun overlongLocalPartFails() {
        assertFalse(EmailValidator.isValid("a".repeat(65) + "@example.no"))
    }
}
