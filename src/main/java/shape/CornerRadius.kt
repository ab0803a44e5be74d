package shape

import androidx.compose.ui.unit.Density

/**
 * The size of a shape's corner, worked out for a shape of the given size (Compose's packed
 * `Size`, as a Long) at the given [density].
 */
interface CornerRadius {
    fun getProgress(size: Long, density: Density): Float
}
