@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.misc

import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.runtime.MutableFloatState

// A text field scroller's position states under the names DispatchingLambda's compiled form reads
// them by; the position keeps its states private behind offset and maximum, so they are reached
// by reflection.

/** The state of how far the field is scrolled. */
internal val TextFieldScrollerPosition.a_3: MutableFloatState
    get() = TextFieldScrollerPosition::class.java.getDeclaredField("offset\$delegate")
        .apply { isAccessible = true }
        .get(this) as MutableFloatState

/** The state of how far the field can scroll. */
internal val TextFieldScrollerPosition.b: MutableFloatState
    get() = TextFieldScrollerPosition::class.java.getDeclaredField("maximum\$delegate")
        .apply { isAccessible = true }
        .get(this) as MutableFloatState

/** The state's value. */
internal fun MutableFloatState.j(): Float = floatValue

/** Sets the state's value. */
internal fun MutableFloatState.k(value: Float) {
    floatValue = value
}
