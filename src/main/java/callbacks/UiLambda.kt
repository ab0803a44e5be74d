package callbacks

import androidx.recyclerview.widget.DiffUtil
import selection.SelectableListAdapter

/**
 * A step run on the UI thread after background work; [kind] picks the step. Kind 28 hands a list
 * adapter its new items ([third]) and then the differences ([first]) computed against its old
 * ones, so the rows animate from the old list to the new.
 */
class UiLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            28 -> {
                val diffResult = first as DiffUtil.DiffResult
                val adapter = second as SelectableListAdapter
                @Suppress("UNCHECKED_CAST")
                adapter.items = third as List<Any?>
                diffResult.dispatchUpdatesTo(adapter)
            }
            else -> throw IllegalArgumentException("No UI step for kind $kind")
        }
    }
}
