package drawable

import kotlin.math.cos

/**
 * The padding a card needs around its content so that its shadow, and with [addPaddingForCorners]
 * its rounded corners, do not overlap the content.
 */
object ShadowMetrics {
    /** The shadow reaches further below the card than to its sides. */
    private const val SHADOW_MULTIPLIER = 1.5f

    /** The part of a corner's radius that a rounded corner cuts into the content's box. */
    private val CORNER_INSET = 1 - cos(Math.toRadians(45.0))

    @JvmStatic
    fun horizontalPadding(cornerRadius: Float, shadowSize: Float, addPaddingForCorners: Boolean): Float =
        if (addPaddingForCorners) (shadowSize + CORNER_INSET * cornerRadius).toFloat() else shadowSize

    @JvmStatic
    fun verticalPadding(cornerRadius: Float, shadowSize: Float, addPaddingForCorners: Boolean): Float =
        if (addPaddingForCorners) {
            (shadowSize * SHADOW_MULTIPLIER + CORNER_INSET * cornerRadius).toFloat()
        } else {
            shadowSize * SHADOW_MULTIPLIER
        }
}
