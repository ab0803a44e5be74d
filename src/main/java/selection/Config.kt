package selection

/** Reads the weight and slant of a font entry, for picking the entry closest to a text style. */
interface Config {
    fun getWeight(font: Any?): Int

    fun isItalic(font: Any?): Boolean
}

/**
 * The [Config] of a kind of font entry, by the number the callers give it: 12 reads the weight
 * and slant of a downloadable font's [androidx.core.provider.FontsContractCompat.FontInfo].
 */
fun Config(kind: Int): Config = when (kind) {
    12 -> object : Config {
        override fun getWeight(font: Any?): Int = (font as androidx.core.provider.FontsContractCompat.FontInfo).weight

        override fun isItalic(font: Any?): Boolean = (font as androidx.core.provider.FontsContractCompat.FontInfo).isItalic
    }
    else -> throw IllegalArgumentException("No font entry reader of kind $kind")
}
