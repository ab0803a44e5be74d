@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.misc

import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.material3.Typography
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints

// Library members under the names the compiled-form lambdas of this package read them by. Where
// the library keeps a member private, it is reached by reflection.

private fun Any.field(owner: Class<*>, name: String): Any? =
    owner.getDeclaredField(name).apply { isAccessible = true }.get(this)

/** Marks the pointer change as consumed. */
internal fun PointerInputChange.a() = consume()

/** The factory's item provider. */
internal val LazyLayoutItemContentFactory.b: () -> LazyLayoutItemProvider
    get() = itemProvider

/** The holder that keeps the saved state of the factory's items. */
internal val LazyLayoutItemContentFactory.a: SaveableStateHolder
    get() = field(LazyLayoutItemContentFactory::class.java, "saveableStateHolder") as SaveableStateHolder

/** The key of the cached item content. */
internal val LazyLayoutItemContentFactory.CachedItemContent.a: Any
    get() = key

/** The index the cached item content was last found at. */
internal var LazyLayoutItemContentFactory.CachedItemContent.c: Int
    get() = index
    set(value) {
        LazyLayoutItemContentFactory.CachedItemContent::class.java.getDeclaredField("index")
            .apply { isAccessible = true }.setInt(this, value)
    }

/** The packed value of the constraints. */
internal val Constraints.a: Long
    get() = value

/** The saver that saves and restores a saveable-state holder. */
internal val SaveableStateHolderImpl.Companion.d: Saver<SaveableStateHolderImpl, *>
    get() = this.Saver

/** The registry the holder hands values to that belong to no key. */
internal var SaveableStateHolderImpl.c: SaveableStateRegistry?
    get() = parentSaveableStateRegistry
    set(value) {
        parentSaveableStateRegistry = value
    }

/** The state of the saveable-state holder that a lazy layout's holder wraps. */
@Suppress("UNCHECKED_CAST")
internal val LazySaveableStateHolder.b: MutableState<SaveableStateHolder?>
    get() = field(LazySaveableStateHolder::class.java, "wrappedHolder\$delegate") as MutableState<SaveableStateHolder?>

/** The keys a lazy layout's holder has composed before. */
@Suppress("UNCHECKED_CAST")
internal val LazySaveableStateHolder.c: MutableSet<Any?>
    get() = field(LazySaveableStateHolder::class.java, "previouslyComposedKeys") as MutableSet<Any?>

/** The theme's large body text style. */
internal val Typography.j: TextStyle
    get() = bodyLarge

/** Whether the subcompose slot's content is active. */
internal val LayoutNodeSubcompositionsState.NodeState.f: MutableState<Boolean>
    get() = activeState
