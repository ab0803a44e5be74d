package b1

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable

/** Measure policies of the popup and dialog code: a dialog's content ([b]), a popup's content stack ([c]). */
object d_2 {
    /**
     * Measures every child with the dialog's constraints, takes the widest and the tallest child's
     * size (the constraints' minimum when there is no child) and places all children at the top
     * left.
     */
    @JvmField
    val b: MeasurePolicy = MeasurePolicy { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints) }
        val width = placeables.maxOfOrNull { it.width } ?: constraints.minWidth
        val height = placeables.maxOfOrNull { it.height } ?: constraints.minHeight
        layout(width, height) {
            placeables.forEach { it.placeRelative(0, 0) }
        }
    }

    /**
     * Measures every child with the popup's constraints, takes the largest width and height among
     * them (within the constraints' minimums) and places all children at the top left, one on top
     * of the other.
     */
    @JvmField
    val c: MeasurePolicy = MeasurePolicy { measurables, constraints ->
        val placeables: List<Placeable> = measurables.map { it.measure(constraints) }
        val width = placeables.maxOfOrNull { it.width }?.coerceAtLeast(constraints.minWidth) ?: constraints.minWidth
        val height = placeables.maxOfOrNull { it.height }?.coerceAtLeast(constraints.minHeight) ?: constraints.minHeight
        layout(width, height) {
            placeables.forEach { it.placeRelative(0, 0) }
        }
    }
}
