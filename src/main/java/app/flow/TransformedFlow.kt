/*
 * Delegates all SharedFlow members to the wrapped flow except collect, which pairs each collector
 * with transform in an internal collector that the suppression makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SubscribedFlowCollector as TransformingCollector
import kotlinx.coroutines.flow.SharedFlow

class TransformedFlow<T>(val collect: SharedFlow<T>, val transform: suspend FlowCollector<T>.() -> Unit) :
    SharedFlow<T> by collect {
    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        collect.collect(TransformingCollector(collector, transform))
    }
}
