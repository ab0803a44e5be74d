package B0

import androidx.compose.runtime.Composer

/**
 * Shared helpers of the compiled layout code: the steps every inlined `Layout` call repeats after
 * it has emitted its node, and the name of a barcode format given in its packed int form.
 */
object b_2 {
    /**
     * Barcode format names in declaration order; a packed format is its ordinal plus one, 0 being
     * no format.
     */
    private val BARCODE_FORMATS = arrayOf(
        "AZTEC", "CODABAR", "CODE_39", "CODE_93", "CODE_128", "DATA_MATRIX", "EAN_8", "EAN_13",
        "ITF", "MAXICODE", "PDF_417", "QR_CODE", "RSS_14", "RSS_EXPANDED", "UPC_A", "UPC_E",
        "UPC_EAN_EXTENSION"
    )

    /** The name of the packed barcode [format], "null" for 0, as string concatenation prints it. */
    @JvmStatic
    fun F(format: Int): String = if (format == 0) "null" else BARCODE_FORMATS[format - 1]

    /**
     * Runs the node's materialized modifier [content] with [updater] and the [changed] flags, then
     * opens the replaceable group [key] that holds the layout's children.
     */
    @JvmStatic
    fun t(
        changed: Int,
        content: Any,
        updater: Any?,
        composer: Composer,
        key: Int
    ) {
        // The materializer comes typed as a composable extension lambda; compiled, it takes the
        // updater, the composer and the flags.
        @Suppress("UNCHECKED_CAST")
        (content as Function3<Any?, Any?, Any?, Any?>).invoke(updater, composer, changed)
        composer.startReplaceableGroup(key)
    }

    /**
     * Closes four groups in order after a layout's children; each flag tells whether that group is
     * the node itself (closed with endNode) or a replaceable group.
     */
    @JvmStatic
    fun u(composer: Composer, first: Boolean, second: Boolean, third: Boolean, fourth: Boolean) {
        for (isNode in booleanArrayOf(first, second, third, fourth)) {
            if (isNode) composer.endNode() else composer.endReplaceableGroup()
        }
    }
}
