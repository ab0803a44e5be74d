/*
 * Builds the baseline light scheme once, when the object is first loaded, and stores each role's
 * packed bits in a static long field, so Java readers get plain constants with no Compose call.
 * Each field is fixed at that point; a scheme built elsewhere, such as a dark or dynamic one,
 * never changes them.
 */
package O

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/**
 * The Material 3 light colour roles as packed colour longs, for the Java token tables
 * (ColorTokens) that read them as static fields. The values come from the library's baseline
 * light scheme; Java can't reach the library's own token object, whose getters carry mangled names.
 */
object l_2 {
    /**
     * Must stay above the fields: object properties initialise in declaration order, and a field
     * placed above scheme would find it still null and fail.
     */
    private val scheme: ColorScheme = lightColorScheme()

    /**
     * Color.value is a ULong; toLong keeps the same 64 bits, so Color(x.toULong()), as the N
     * entries do, gives back the same color.
     */
    private fun packed(color: Color): Long = color.value.toLong()

    @JvmField val a: Long = packed(scheme.onErrorContainer)
    @JvmField val b: Long = packed(scheme.onError)
    @JvmField val d: Long = packed(scheme.error)
    @JvmField val e: Long = packed(scheme.errorContainer)
    @JvmField val f: Long = packed(scheme.scrim)
    @JvmField val g: Long = packed(scheme.onBackground)
    @JvmField val h: Long = packed(scheme.surfaceDim)
    @JvmField val k: Long = packed(scheme.inverseSurface)
    @JvmField val p: Long = packed(scheme.surfaceTint)
    @JvmField val q: Long = packed(scheme.surfaceContainerHigh)
    @JvmField val r: Long = packed(scheme.surfaceContainer)
    @JvmField val s: Long = packed(scheme.surface)
    @JvmField val t: Long = packed(scheme.inverseOnSurface)
    @JvmField val u: Long = packed(scheme.surfaceContainerLow)
    @JvmField val v: Long = packed(scheme.surfaceBright)
    @JvmField val w: Long = packed(scheme.background)
    @JvmField val x: Long = packed(scheme.onSurfaceVariant)
    @JvmField val y: Long = packed(scheme.outline)
    @JvmField val z: Long = packed(scheme.outlineVariant)
    @JvmField val A: Long = packed(scheme.surfaceVariant)
    @JvmField val B: Long = packed(scheme.onPrimaryContainer)
    @JvmField val C: Long = packed(scheme.onPrimary)
    @JvmField val E: Long = packed(scheme.primary)
    @JvmField val F: Long = packed(scheme.inversePrimary)
    @JvmField val G: Long = packed(scheme.primaryContainer)
    @JvmField val H: Long = packed(scheme.onSecondaryContainer)
    @JvmField val I: Long = packed(scheme.onSecondary)
    @JvmField val K: Long = packed(scheme.secondary)
    @JvmField val L_2: Long = packed(scheme.secondaryContainer)
    @JvmField val M: Long = packed(scheme.onTertiaryContainer)
    @JvmField val N: Long = packed(scheme.onTertiary)
    @JvmField val Q: Long = packed(scheme.tertiary)
    @JvmField val R: Long = packed(scheme.tertiaryContainer)
}
