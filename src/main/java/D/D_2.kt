package D

import androidx.compose.foundation.lazy.LazyListState

/**
 * Initial value of a remembered lazy list state: a [LazyListState] showing [firstVisibleItemIndex]
 * first, scrolled into it by [firstVisibleItemScrollOffset] pixels.
 */
class D_2(
    private val firstVisibleItemIndex: Int,
    private val firstVisibleItemScrollOffset: Int
) : () -> LazyListState {
    override fun invoke(): LazyListState = LazyListState(firstVisibleItemIndex, firstVisibleItemScrollOffset)
}
