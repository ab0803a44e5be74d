@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package C

import android.content.ComponentCallbacks
import android.content.Context
import android.view.View
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * What a disposable effect undoes when it leaves the composition, chosen by [kind]: 0 releases
 * the window-insets listeners a view took from [owner]; 1 and 2 unregister component callbacks
 * from the application context; 3 marks a lazy item's key as composed before; 4 ends the
 * interaction still held in a state; 5 and 6 remove a LiveData or lifecycle observer.
 */
class g0_2(
    private val kind: Int,
    private val owner: Any?,
    private val target: Any?
) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            0 -> (owner as WindowInsetsHolder).decrementAccessors(target as View)
            1, 2 -> (owner as Context).applicationContext.unregisterComponentCallbacks(target as ComponentCallbacks)
            3 -> {
                // The holder keeps the keys in a private set that only its own effects touch, so
                // it is reached by reflection.
                val field = LazySaveableStateHolder::class.java.getDeclaredField("previouslyComposedKeys")
                field.isAccessible = true
                @Suppress("UNCHECKED_CAST")
                (field.get(owner as LazySaveableStateHolder) as MutableSet<Any?>).add(target)
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val held = owner as MutableState<Interaction?>
                // The interaction that is still going on when the effect leaves is ended with the
                // matching closing interaction, so observers don't keep showing it.
                val current = held.value
                if (current != null) {
                    val end: Interaction? = when (current) {
                        is PressInteraction.Press -> PressInteraction.Cancel(current)
                        is FocusInteraction.Focus -> FocusInteraction.Unfocus(current)
                        is DragInteraction.Start -> DragInteraction.Cancel(current)
                        is HoverInteraction.Enter -> HoverInteraction.Exit(current)
                        else -> null
                    }
                    if (end != null) (target as MutableInteractionSource).tryEmit(end)
                    held.value = null
                }
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                (owner as LiveData<Any?>).removeObserver(target as Observer<Any?>)
            }
            else -> (owner as Lifecycle).removeObserver(target as LifecycleObserver)
        }
    }
}
