package A

import androidx.recyclerview.widget.DiffUtil
import app.ui.delegate.DelegateAdapter

/**
 * Main-thread step of a delegate adapter's background diff ([kind] 4): hands the new items, the
 * diff computed between them and the old items, and the old items to the adapter.
 */
class u_2(
    private val adapter: DelegateAdapter,
    private val newItems: List<Any>,
    private val diffResult: DiffUtil.DiffResult,
    private val oldItems: List<Any>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        adapter.applyDiffResult(newItems, diffResult, oldItems)
    }
}
