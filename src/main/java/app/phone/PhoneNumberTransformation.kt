package app.phone

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.google.i18n.phonenumbers.AsYouTypeFormatter

/**
 * Shows a phone number as [formatter] formats it while it is typed, for example "41234567" as
 * "412 34 567"; the field's text itself stays unformatted.
 */
class PhoneNumberTransformation : VisualTransformation {
    lateinit var formatter: AsYouTypeFormatter

    override fun filter(text: AnnotatedString): TransformedText {
        val source = text.text
        // The formatter keeps what it was fed, so every pass starts from a cleared one.
        formatter.clear()
        var formatted = ""
        for (c in source) {
            formatted = formatter.inputDigit(c)
        }
        return TransformedText(AnnotatedString(formatted), DigitOffsetMapping(source, formatted))
    }

    /**
     * Maps cursor positions by counting digits (and '+'): the formatter only adds spaces and
     * punctuation, so the n-th digit of one text is the n-th digit of the other.
     */
    private class DigitOffsetMapping(val original: String, val transformed: String) : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int =
            positionAfter(transformed, countDigits(original, offset))

        override fun transformedToOriginal(offset: Int): Int =
            positionAfter(original, countDigits(transformed, offset))

        private fun isDigit(c: Char): Boolean = c.isDigit() || c == '+'

        private fun countDigits(text: String, end: Int): Int {
            var count = 0
            for (i in 0 until minOf(end, text.length)) {
                if (isDigit(text[i])) count++
            }
            return count
        }

        /** The position just after the [count]-th digit of [text]; 0 for none, the end if fewer. */
        private fun positionAfter(text: String, count: Int): Int {
            if (count == 0) return 0
            var seen = 0
            for (i in text.indices) {
                if (isDigit(text[i])) {
                    seen++
                    if (seen == count) return i + 1
                }
            }
            return text.length
        }
    }
}
