package C9

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import no.calvadex.mobile.reise.deviations.situations.SituationsList
import no.calvadex.mobile.reise.model.entur.Situation

/**
 * Composable content in compiled form that shows what a state holds, chosen by [kind]: 0 the
 * situations list of the state's current situations; 2 and 3 (and any other) the composable
 * content the state holds, so the latest content passed in is the one shown.
 */
class c_2(private val state: State<*>, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Bits 0 and 1 of changed equal 2 when nothing changed since the last run.
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val situations = state.value as List<Situation>
                val list: @Composable () -> Unit = { SituationsList(situations) }
                @Suppress("UNCHECKED_CAST")
                (list as (Composer, Int) -> Unit).invoke(composer, 0)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (state.value as (Composer, Int) -> Unit).invoke(composer, 0)
            }
        }
    }
}
