package tasks

import app.ui.UiCallbackHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job

/** Runs the cancellable database reads that a [UiCallbackHolder] carries (its signal and its read). */
object TaskAwaiter {
    /**
     * The result of [holder]'s read, run on the IO dispatcher; when the calling coroutine is
     * cancelled meanwhile, the holder's signal cancels the read.
     */
    suspend fun await(holder: UiCallbackHolder): Any {
        @Suppress("UNCHECKED_CAST")
        val read = holder.target as Pair<CancellationToken, Callable<*>>
        val (signal, task) = read
        val cancelHandle = coroutineContext[Job]?.invokeOnCompletion { cause -> if (cause != null) signal.cancel() }
        try {
            return withContext(Dispatchers.IO) { task.call() }!!
        } finally {
            cancelHandle?.dispose()
        }
    }
}
