package app.dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

/**
 * A coroutine dispatcher that runs its work on [executor], as the Firebase components hand out
 * for each of their qualified executors.
 */
@Suppress("FunctionName")
fun ExecutorDispatcher(executor: Executor): CoroutineDispatcher = executor.asCoroutineDispatcher()
