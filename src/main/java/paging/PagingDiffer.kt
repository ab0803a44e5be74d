package paging

import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.CombinedLoadStates
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.transit.paging.RefreshController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.CoroutineContext

/**
 * The differ of [RefreshController]'s paging variant: the library's [AsyncPagingDataDiffer] over
 * the variant's diff callback ([RefreshController.dataStore]) and list update callback
 * ([RefreshController.fragment]), presenting on [mainContext] and diffing on the variant's worker
 * context ([RefreshController.purchaseDetails]; the default dispatcher when it has none).
 * [loadState] follows the differ's combined load states.
 */
class PagingDiffer(owner: RefreshController, mainContext: CoroutineContext) {
    @Suppress("UNCHECKED_CAST")
    val differ = AsyncPagingDataDiffer(
        owner.dataStore as DiffUtil.ItemCallback<Any>,
        owner.fragment as ListUpdateCallback,
        mainContext,
        owner.purchaseDetails as CoroutineContext? ?: Dispatchers.Default,
    )

    private val states = MutableStateFlow<CombinedLoadStates?>(null)

    /** The differ's latest combined load states; null until it has any. */
    val loadState: StateFlow<CombinedLoadStates?> = states.asStateFlow()

    /** The load states as they change, under the name the variant's relay reads them by. */
    val updates: Flow<CombinedLoadStates?>
        get() = loadState

    init {
        differ.addLoadStateListener { states.value = it }
    }
}
