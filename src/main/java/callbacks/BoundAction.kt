package callbacks

import androidx.paging.CombinedLoadStates
import app.transit.paging.RefreshController
import kotlinx.coroutines.flow.StateFlow
import listeners.DifferListener

/**
 * An action bound to its [owner], chosen by [kind]. Kind 7 is the load-state listener of
 * [RefreshController]'s paging variant: the states go at once to each of the variant's listeners
 * ([RefreshController.onChange]), unless its differ is inside an item read (the in-getItem flag,
 * [RefreshController.dialogController]); then the variant's [DifferListener]
 * ([RefreshController.productListCard]) hands them on after it.
 */
class BoundAction(private val owner: Any, private val kind: Int) : (CombinedLoadStates) -> Unit {
    override fun invoke(states: CombinedLoadStates) {
        when (kind) {
            7 -> {
                val differ = owner as RefreshController
                @Suppress("UNCHECKED_CAST")
                if (!(differ.dialogController as StateFlow<Boolean>).value) {
                    (differ.onChange as List<(CombinedLoadStates) -> Unit>).forEach { it(states) }
                } else {
                    (differ.productListCard as DifferListener).post(states)
                }
            }
            else -> throw IllegalArgumentException("No action for kind $kind")
        }
    }
}
