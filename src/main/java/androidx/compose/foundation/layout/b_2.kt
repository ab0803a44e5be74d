package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier

/** Padding modifiers as the compiled code names them: `padding(paddingValues)` ([f]). */
object b_2 {
    /** `modifier.padding(paddingValues)`. */
    @JvmStatic
    fun f(modifier: Modifier, paddingValues: PaddingValues): Modifier = modifier.padding(paddingValues)
}
