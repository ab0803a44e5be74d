package flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.launchIn

/** The coroutine flow builders and operators the paging code calls as plain functions. */
object FlowKit {
    /** A state flow holding [value] until it is set again. */
    @JvmStatic
    fun <T> mutableStateOf(value: T): MutableStateFlow<T> = MutableStateFlow(value)

    /** [flow] with a buffer of [capacity] (the channel's capacity constants apply). */
    @JvmStatic
    fun <T> buffer(flow: Flow<T>, capacity: Int): Flow<T> = flow.buffer(capacity)

    /** Collects [flow] in [scope] until the scope ends. */
    @JvmStatic
    fun <T> launchIn(flow: Flow<T>, scope: CoroutineScope): Job = flow.launchIn(scope)
}
