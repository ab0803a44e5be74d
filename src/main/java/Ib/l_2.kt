@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package Ib

import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.lifecycle.LiveData

/**
 * Compiled-form entries run with the caller's composer: `LiveData.observeAsState(initial)` ([F]) and
 * the lazy layout's skippable item body ([g]), which shows one item under its saved state.
 */
object l_2 {
    /** `liveData.observeAsState(initial)`: the live data's value while the composition observes it. */
    @JvmStatic
    fun <T : R, R> F(liveData: LiveData<T>, initial: R, composer: Composer, changed: Int): State<R> {
        val collect: @Composable () -> State<R> = { liveData.observeAsState(initial) }
        @Suppress("UNCHECKED_CAST")
        return (collect as (Composer, Int) -> State<R>).invoke(composer, changed and 1)
    }

    /**
     * The item at [index] of [itemProvider] under [key], inside [saveableStateHolder]'s provider
     * for that key, so the item's saved state follows its key.
     */
    @JvmStatic
    fun g(
        itemProvider: LazyLayoutItemProvider,
        saveableStateHolder: Any,
        index: Int,
        key: Any,
        composer: Composer,
        changed: Int
    ) {
        val holder = saveableStateHolder as SaveableStateHolder
        val item: @Composable () -> Unit = {
            holder.SaveableStateProvider(key) { itemProvider.Item(index, key) }
        }
        @Suppress("UNCHECKED_CAST")
        (item as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }
}
