package runtime

import androidx.compose.runtime.Composer

/** The composer's slot markers, as compiled code compares remembered values with them. */
object SlotMarker {
    /** What `rememberedValue()` gives where nothing is remembered yet: `Composer.Empty`. */
    @JvmField
    val EMPTY: Any = Composer.Empty
}
