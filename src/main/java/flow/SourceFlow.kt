package flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * An operator flow over [source], chosen by [kind]: kind 0 passes on its values that are not null
 * ([filterNotNull]), as the paging differ reads its load states.
 */
class SourceFlow<T : Any>(source: Flow<T?>, kind: Int) : Flow<T> by when (kind) {
    0 -> source.filterNotNull()
    else -> throw IllegalArgumentException("No flow operator for kind $kind")
}
