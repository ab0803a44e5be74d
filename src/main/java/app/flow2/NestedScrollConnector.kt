/*
 * Forwards nested-scroll offset queries to a delegate and supplies a coroutine scope. Each query
 * resolves the delegate anew and yields zero when there is no delegate or it resolves to null.
 * getNestedScope reads scopeProvider, which by default returns scope, so scope must be set first.
 */
package app.flow2

import kotlinx.coroutines.CoroutineScope
import units.OffsetValue

/**
 * Forwards offset queries to the delegate resolved from [delegate] and provides the nested coroutine scope.
 */
class NestedScrollConnector {
    /**
     * The default lambda reads scope at call time, so a later assignment to scope is seen;
     * replacing the lambda bypasses scope.
     */
    internal var scopeProvider: () -> CoroutineScope? = { scope }
    var delegate: NestedScrollDelegate? = null
    var scope: CoroutineScope? = null

    suspend fun queryOffsetPair(first: Long, second: Long): OffsetValue {
        return OffsetValue(delegate?.resolve()?.queryOffsetPair(first, second)?.value ?: 0L)
    }

    suspend fun queryOffset(offset: Long): OffsetValue {
        return OffsetValue(
            delegate?.resolve()?.queryOffset(offset)?.value ?: 0L
        )
    }

    fun getNestedScope(): CoroutineScope =
        scopeProvider.invoke()
            ?: throw IllegalStateException("in order to access nested coroutine scope you need to attach dispatcher to the `Modifier.nestedScroll` first.")
}
