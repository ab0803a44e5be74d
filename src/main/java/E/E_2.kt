@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package E

import androidx.compose.foundation.lazy.layout.LazyLayoutSemanticState
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body a lazy layout's "scroll to index" accessibility action launches: it scrolls
 * [state] to the item at [index]. [completion] stands for the continuation the compiled form
 * passes, unused until the body runs.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun E_2(state: LazyLayoutSemanticState, index: Int, completion: Any?): suspend CoroutineScope.() -> Unit =
    { state.scrollToItem(index) }
