@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package C

import androidx.compose.animation.core.Transition
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.platform.DisposableSaveableStateRegistry

/**
 * What a disposable effect undoes when it leaves the composition, chosen by [kind]: 1 disposes
 * the saveable-state registry of a composition, 2 drops a lazy item's cached content, 3 releases
 * a pinnable lazy item, 7 (and any other) tells a transition that it is gone.
 */
class d0_2(private val owner: Any?, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            1 -> (owner as DisposableSaveableStateRegistry).dispose()
            2 -> {
                // The item keeps its content in a private field that only its own effect clears,
                // so it is reached by reflection.
                val field = LazyLayoutItemContentFactory.CachedItemContent::class.java.getDeclaredField("_content")
                field.isAccessible = true
                field.set(owner as LazyLayoutItemContentFactory.CachedItemContent, null)
            }
            3 -> (owner as LazyLayoutPinnableItem).onDisposed()
            else -> (owner as Transition<*>).onDisposed()
        }
    }
}
