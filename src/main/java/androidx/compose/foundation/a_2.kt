package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role

/**
 * Foundation modifiers as the compiled code names them: `background(color, shape)` ([b], the color
 * also packed), `background(brush, shape)` ([a]) and `clickable(...)` ([d]).
 */
object a_2 {
    /** `modifier.background(color, shape)`. */
    @JvmStatic
    fun b(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)

    /** `modifier.background(color, shape)` for a packed color. */
    @JvmStatic
    fun b(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    /** `modifier.background(brush, shape)`. */
    @JvmStatic
    fun a(modifier: Modifier, brush: Brush, shape: Shape): Modifier = modifier.background(brush, shape)

    /**
     * `modifier.clickable(interactionSource, indication, enabled, onClickLabel, role, onClick)`;
     * the click label is left to its default (bit 3 of [default]), as the compiled callers pass
     * none.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun d(
        modifier: Modifier,
        interactionSource: MutableInteractionSource?,
        indication: Indication?,
        enabled: Boolean,
        role: Role?,
        onClick: (() -> Any?)?,
        default: Int
    ): Modifier = modifier.clickable(interactionSource, indication, enabled, null, role) { onClick?.invoke() }
}
