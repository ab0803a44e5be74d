@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package measure

import androidx.compose.ui.Modifier

/** What compiled layout code asks of Compose's `Layout` for the node it emits. */
object Layouts {
    /**
     * The step that materializes [modifier] on the emitted node (`materializerOf`), a composable
     * extension lambda; compiled, it takes the node's updater, the composer and the flags.
     */
    @JvmStatic
    fun materializerOf(modifier: Modifier): Any = androidx.compose.ui.layout.materializerOf(modifier)
}
