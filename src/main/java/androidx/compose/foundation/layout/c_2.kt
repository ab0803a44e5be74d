@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The size modifiers of foundation's layout package as the compiled code names them: the
 * whole-width fill ([a]), a fixed height in dp ([c]) and a least height ([e]).
 */
object c_2 {
    /** `Modifier.fillMaxWidth()`. */
    @JvmField
    val a: FillElement = FillElement.width(1f)

    /** `modifier.defaultMinSize(minWidth, minHeight)`. */
    @JvmStatic
    fun a(modifier: Modifier, minWidth: Dp, minHeight: Dp): Modifier = modifier.defaultMinSize(minWidth, minHeight)

    /** `modifier.defaultMinSize(minHeight = minHeight)`; bit 0 of [default] leaves the width free. */
    @JvmStatic
    fun b(modifier: Modifier, minHeight: Dp, default: Int): Modifier = modifier.defaultMinSize(minHeight = minHeight)

    /** `modifier.height(height.dp)`. */
    @JvmStatic
    fun c(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    /**
     * `Modifier.heightIn(min = minHeight.dp)` (the compiled heightIn with its maximum left at the
     * default), as the text field's helper line keeps its height.
     */
    @JvmStatic
    fun e(minHeight: Int): Modifier = Modifier.heightIn(min = minHeight.dp)

    /** `modifier.size(size.dp)`, as the navigation bar's icons are sized. */
    @JvmStatic
    fun i(modifier: Modifier, size: Int): Modifier = modifier.size(size.dp)

    /** `Modifier.fillMaxSize()`. */
    @JvmField
    val b: FillElement = FillElement.size(1f)

    /** `modifier.width(width.dp)`; a missing modifier is the empty one. */
    @JvmStatic
    fun m(modifier: Modifier?, width: Float): Modifier = (modifier ?: Modifier).width(width.dp)
}
