package l2

import app.ui.UiCallbackHolder
import tasks.TaskAwaiter

/** The stop loader's name for [TaskAwaiter]: runs a cancellable database read. */
object t_2 {
    suspend fun a(holder: UiCallbackHolder): Any = TaskAwaiter.await(holder)
}
