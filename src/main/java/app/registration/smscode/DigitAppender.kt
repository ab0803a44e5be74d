/*
 * Writes one character into one slot of a four-character code and then moves focus to the next
 * field, so each digit field of the code entry gets its own handler.
 */
package app.registration.smscode

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class DigitAppender(
    private val setOtp: (String) -> Unit,
    private val copyOfOtpForDigits: String,
    private val focusManager: FocusManager,
    val fp: Int
) : (Char) -> Unit {
    /**
     * fp picks the slot to replace: 0, 1, 2, or any other value for slot 3. copyOfOtpForDigits
     * needs at least four characters, or substring throws. Example: "1234" with fp 1 and '9' gives
     * "1934".
     */
    override fun invoke(p1: Char) {
        when (fp) {
            0 -> {
                setOtp(
                    "" + p1 + copyOfOtpForDigits.substring(1, 4)
                )
            }

            1 -> {
                setOtp(
                    "" + copyOfOtpForDigits.get(0) + p1 + copyOfOtpForDigits.substring(2, 4)
                )
            }

            2 -> {
                setOtp(
                    "" + copyOfOtpForDigits.substring(0, 2) + p1 + copyOfOtpForDigits.get(3)
                )
            }

            else -> {
                setOtp(
                    "" + copyOfOtpForDigits.substring(0, 3) + p1
                )
            }
        }

        // A space writes a blank into the slot but leaves focus where it is.
        if (p1 != ' ') {
            //moves focus from current focused element in the specified direction.
            focusManager.moveFocus(FocusDirection.Next)
        }
    }
}
