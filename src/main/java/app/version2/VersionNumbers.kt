/*
 * Base class for versions given as integers: the first three are major, minor and patch, and the
 * rest are extras.
 */
package app.version2

abstract class VersionNumbers(vararg numbers: Int) {

    val numbers: IntArray = numbers

    /**
     * A missing position reads as -1, so VersionNumbers() has major, minor and patch all equal to
     * -1.
     */
    val major: Int = numbers.getOrNull(0) ?: -1
    val minor: Int = numbers.getOrNull(1) ?: -1
    val patch: Int = numbers.getOrNull(2) ?: -1
    val extraNumbers: List<Int> = if (numbers.size > 3) {
        // More than 1024 numbers throws IllegalArgumentException while the object is being built.
        require(numbers.size <= 1024) {
            "BinaryVersion with length more than 1024 are not supported. Provided length ${numbers.size}."
        }
        numbers.drop(3)
    } else {
        emptyList()
    }

    /**
     * Compares major, then minor, then patch, and ignores extra numbers. For 1.4.0, isAtLeast(1,
     * 3, 9) is true because minor 4 beats 3.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major > major) {
            return true
        }

        if (this.major < major) {
            return false
        }

        if (this.minor > minor) {
            return true
        }

        if (this.minor < minor) {
            return false
        }


        return this.patch >= patch
    }


    final override fun equals(other: Any?): Boolean {
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        val rhs = other as VersionNumbers

        return major == rhs.major && minor == rhs.minor && patch == rhs.patch && extraNumbers == rhs.extraNumbers
    }

    final override fun hashCode(): Int {
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extraNumbers.hashCode()
        return result
    }

    final override fun toString(): String {
        // Prints the numbers up to the first -1, so (1, 2, -1, 4) prints "1.2". An empty list, or
        // one that starts with -1, prints "unknown".
        val verbose = numbers.takeWhile { it != -1 }
        return if (verbose.isEmpty()) "unknown" else verbose.joinToString(".")
    }
}
