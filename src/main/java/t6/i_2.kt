package t6

/** A coroutine context: the set of elements (dispatcher, job, name...) a coroutine runs with. */
typealias i_2 = kotlin.coroutines.CoroutineContext
