package selection

/** Reads the weight and slant of a font entry, for picking the entry closest to a text style. */
interface Config {
    fun getWeight(font: Any?): Int

    fun isItalic(font: Any?): Boolean
}
