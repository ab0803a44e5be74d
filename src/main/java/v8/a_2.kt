package v8

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp

/**
 * Compiled-form helpers: an `IntOffset` packed from its coordinates ([a]), `Modifier.alpha` ([d])
 * and `colorResource` in its packed form ([s]), and the lazy list behind `LazyColumn` and `LazyRow` ([b]).
 */
object a_2 {
    /** The packed value of the color resource [id], read with the caller's composer. */
    @JvmStatic
    fun s(composer: androidx.compose.runtime.Composer, id: Int): Long {
        val read: @androidx.compose.runtime.Composable () -> androidx.compose.ui.graphics.Color =
            { androidx.compose.ui.res.colorResource(id) }
        @Suppress("UNCHECKED_CAST")
        return (read as (androidx.compose.runtime.Composer, Int) -> androidx.compose.ui.graphics.Color)
            .invoke(composer, 0).value.toLong()
    }

    /** The packed value of `IntOffset(x, y)`: x in the high 32 bits, y in the low 32. */
    @JvmStatic
    fun a(x: Int, y: Int): Long = (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)

    /** `modifier.alpha(alpha)`. */
    @JvmStatic
    fun d(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)

    /**
     * The lazy list of `LazyColumn` (vertical) or `LazyRow`, run with the caller's [composer]:
     * the public composable of the orientation takes the arguments that apply to it (a vertical
     * list its vertical arrangement and horizontal alignment, a horizontal one the others); a
     * null argument takes the library's default. [content] fills the list's scope.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun b(
        modifier: Modifier?,
        state: androidx.compose.foundation.lazy.LazyListState?,
        contentPadding: androidx.compose.foundation.layout.PaddingValues?,
        reverseLayout: Boolean,
        isVertical: Boolean,
        flingBehavior: androidx.compose.foundation.gestures.FlingBehavior?,
        userScrollEnabled: Boolean,
        beyondBoundsItemCount: Int,
        horizontalAlignment: androidx.compose.ui.Alignment.Horizontal?,
        verticalArrangement: androidx.compose.foundation.layout.Arrangement.Vertical?,
        verticalAlignment: androidx.compose.ui.Alignment.Vertical?,
        horizontalArrangement: androidx.compose.foundation.layout.Arrangement.Horizontal?,
        content: ((Any?) -> Any?)?,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
        changed1: Int,
        default: Int
    ) {
        val fill: androidx.compose.foundation.lazy.LazyListScope.() -> Unit = { content?.invoke(this) }
        val list: @androidx.compose.runtime.Composable () -> Unit = {
            val listState = state ?: androidx.compose.foundation.lazy.rememberLazyListState()
            val padding = contentPadding ?: androidx.compose.foundation.layout.PaddingValues(0.dp)
            val fling = flingBehavior ?: androidx.compose.foundation.gestures.ScrollableDefaults.flingBehavior()
            if (isVertical) {
                androidx.compose.foundation.lazy.LazyColumn(
                    modifier ?: Modifier, listState, padding, reverseLayout,
                    verticalArrangement ?: if (!reverseLayout) androidx.compose.foundation.layout.Arrangement.Top else androidx.compose.foundation.layout.Arrangement.Bottom,
                    horizontalAlignment ?: androidx.compose.ui.Alignment.Start,
                    fling, userScrollEnabled, fill
                )
            } else {
                androidx.compose.foundation.lazy.LazyRow(
                    modifier ?: Modifier, listState, padding, reverseLayout,
                    horizontalArrangement ?: if (!reverseLayout) androidx.compose.foundation.layout.Arrangement.Start else androidx.compose.foundation.layout.Arrangement.End,
                    verticalAlignment ?: androidx.compose.ui.Alignment.Top,
                    fling, userScrollEnabled, fill
                )
            }
        }
        // Only the force bit of the caller's flags applies: the library call compares its own
        // arguments.
        @Suppress("UNCHECKED_CAST")
        (list as (androidx.compose.runtime.Composer, Int) -> Unit).invoke(composer, changed and 1)
    }
}
