/*
 * Calls block with obj in the receiver coroutine and returns its result.
 */
package app.context

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.invokeBlock(block: suspend (Any?) -> Any?, obj: Any?): Any? {
    return block(obj)
}
