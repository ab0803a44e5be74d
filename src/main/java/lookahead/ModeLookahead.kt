package lookahead

import kotlin.math.ceil
import kotlin.math.min

/**
 * Data Matrix look-ahead test (ISO/IEC 16022, annex P): from a position in the message, estimates
 * which encodation packs the coming characters into the fewest codewords, so an encoder knows when
 * to leave its current mode. Modes are numbered 0 ASCII, 1 C40, 2 Text, 3 X12, 4 EDIFACT,
 * 5 Base 256, as the encoders number them.
 */
object ModeLookahead {
    private const val ASCII = 0
    private const val C40 = 1
    private const val TEXT = 2
    private const val X12 = 3
    private const val EDIFACT = 4
    private const val BASE256 = 5

    /** Returns the mode to continue in from [startPos] when the encoder is in [currentMode]. */
    fun lookAhead(startPos: Int, currentMode: Int, msg: CharSequence): Int {
        val newMode = lookAheadIntern(msg, startPos, currentMode)
        // X12 and EDIFACT pack whole groups; staying in them only pays while the next group is
        // made of characters they can encode natively.
        if (currentMode == X12 && newMode == X12) {
            val end = min(startPos + 3, msg.length)
            for (i in startPos until end) {
                if (!isNativeX12(msg[i])) return ASCII
            }
        } else if (currentMode == EDIFACT && newMode == EDIFACT) {
            val end = min(startPos + 4, msg.length)
            for (i in startPos until end) {
                if (!isNativeEdifact(msg[i])) return ASCII
            }
        }
        return newMode
    }

    private fun lookAheadIntern(msg: CharSequence, startPos: Int, currentMode: Int): Int {
        if (startPos >= msg.length) return currentMode
        // Step J: the current mode costs nothing to stay in; switching costs a latch codeword.
        val charCounts = if (currentMode == ASCII) {
            floatArrayOf(0f, 1f, 1f, 1f, 1f, 1.25f)
        } else {
            floatArrayOf(1f, 2f, 2f, 2f, 2f, 2.25f).also { it[currentMode] = 0f }
        }
        var charsProcessed = 0
        val mins = IntArray(6)
        val intCharCounts = IntArray(6)
        while (true) {
            if (startPos + charsProcessed == msg.length) {
                // Step K: end of data, pick the cheapest mode, C40 on a tie among the others.
                mins.fill(0)
                intCharCounts.fill(0)
                val minimum = findMinimums(charCounts, intCharCounts, mins)
                val minCount = mins.sum()
                if (intCharCounts[ASCII] == minimum) return ASCII
                if (minCount == 1) {
                    if (mins[BASE256] > 0) return BASE256
                    if (mins[EDIFACT] > 0) return EDIFACT
                    if (mins[TEXT] > 0) return TEXT
                    if (mins[X12] > 0) return X12
                }
                return C40
            }

            val c = msg[startPos + charsProcessed]
            charsProcessed++

            // Step L: ASCII packs two digits per codeword.
            when {
                isDigit(c) -> charCounts[ASCII] += 0.5f
                isExtendedAscii(c) -> charCounts[ASCII] = ceil(charCounts[ASCII]) + 2f
                else -> charCounts[ASCII] = ceil(charCounts[ASCII]) + 1f
            }
            // Step M: C40
            charCounts[C40] += when {
                isNativeC40(c) -> 2f / 3f
                isExtendedAscii(c) -> 8f / 3f
                else -> 4f / 3f
            }
            // Step N: Text
            charCounts[TEXT] += when {
                isNativeText(c) -> 2f / 3f
                isExtendedAscii(c) -> 8f / 3f
                else -> 4f / 3f
            }
            // Step O: X12
            charCounts[X12] += when {
                isNativeX12(c) -> 2f / 3f
                isExtendedAscii(c) -> 13f / 3f
                else -> 10f / 3f
            }
            // Step P: EDIFACT
            charCounts[EDIFACT] += when {
                isNativeEdifact(c) -> 3f / 4f
                isExtendedAscii(c) -> 17f / 4f
                else -> 13f / 4f
            }
            // Step Q: Base 256 takes every byte as one codeword.
            charCounts[BASE256] += 1f

            // Step R: after four characters, leave as soon as one mode is clearly cheaper.
            if (charsProcessed >= 4) {
                mins.fill(0)
                intCharCounts.fill(0)
                findMinimums(charCounts, intCharCounts, mins)
                val ascii = intCharCounts[ASCII]
                val c40 = intCharCounts[C40]
                val text = intCharCounts[TEXT]
                val x12 = intCharCounts[X12]
                val edifact = intCharCounts[EDIFACT]
                val base256 = intCharCounts[BASE256]
                if (ascii < minOf(base256, c40, text, x12, edifact)) return ASCII
                if (base256 < ascii || base256 + 1 < minOf(c40, text, x12, edifact)) return BASE256
                if (edifact + 1 < minOf(base256, c40, text, x12, ascii)) return EDIFACT
                if (text + 1 < minOf(base256, c40, edifact, x12, ascii)) return TEXT
                if (x12 + 1 < minOf(base256, c40, edifact, text, ascii)) return X12
                if (c40 + 1 < minOf(ascii, base256, edifact, text)) {
                    if (c40 < x12) return C40
                    if (c40 == x12) {
                        // A tie goes to X12 only if an X12 terminator or separator comes before
                        // the first character X12 cannot encode.
                        var p = startPos + charsProcessed + 1
                        while (p < msg.length) {
                            val tc = msg[p]
                            if (isX12TermSep(tc)) return X12
                            if (!isNativeX12(tc)) break
                            p++
                        }
                        return C40
                    }
                }
            }
        }
    }

    /** Rounds every count up into [intCharCounts], marks the modes at the minimum in [mins]. */
    private fun findMinimums(charCounts: FloatArray, intCharCounts: IntArray, mins: IntArray): Int {
        var minimum = Int.MAX_VALUE
        for (i in 0 until 6) {
            val current = ceil(charCounts[i]).toInt()
            intCharCounts[i] = current
            if (minimum > current) {
                minimum = current
                mins.fill(0)
            }
            if (minimum == current) mins[i]++
        }
        return minimum
    }

    private fun isDigit(c: Char) = c in '0'..'9'

    private fun isExtendedAscii(c: Char) = c.code in 128..255

    private fun isNativeC40(c: Char) = c == ' ' || c in '0'..'9' || c in 'A'..'Z'

    private fun isNativeText(c: Char) = c == ' ' || c in '0'..'9' || c in 'a'..'z'

    private fun isNativeX12(c: Char) = isX12TermSep(c) || c == ' ' || c in '0'..'9' || c in 'A'..'Z'

    private fun isX12TermSep(c: Char) = c == '\r' || c == '*' || c == '>'

    private fun isNativeEdifact(c: Char) = c in ' '..'^'
}
