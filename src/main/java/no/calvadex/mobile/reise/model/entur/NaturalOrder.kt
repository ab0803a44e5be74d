package no.calvadex.mobile.reise.model.entur

/**
 * Compares two strings with runs of digits counted by their value, so line codes sort as people
 * read them: "2" before "10", "31" before "31E" before "32". Other characters compare one by one.
 */
fun String.naturalCompareTo(other: String): Int {
    var i = 0
    var j = 0
    while (i < length && j < other.length) {
        if (this[i].isDigit() && other[j].isDigit()) {
            val startA = i
            while (i < length && this[i].isDigit()) i++
            val startB = j
            while (j < other.length && other[j].isDigit()) j++
            // Leading zeros don't change a number's value; a longer run is then the larger number.
            val numberA = substring(startA, i).trimStart('0')
            val numberB = other.substring(startB, j).trimStart('0')
            if (numberA.length != numberB.length) {
                return numberA.length - numberB.length
            }
            val byDigits = numberA.compareTo(numberB)
            if (byDigits != 0) {
                return byDigits
            }
        } else {
            if (this[i] != other[j]) {
                return this[i].compareTo(other[j])
            }
            i++
            j++
        }
    }
    // The one with characters left over comes last.
    return (length - i) - (other.length - j)
}
