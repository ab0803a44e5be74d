package Z7

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asPublisher
import org.reactivestreams.Publisher
import kotlin.coroutines.CoroutineContext

/** [flow] as a reactive-streams publisher that collects it in [context] (`Flow.asPublisher`). */
fun <T : Any> b_2(flow: Flow<T>, context: CoroutineContext): Publisher<T> = flow.asPublisher(context)
