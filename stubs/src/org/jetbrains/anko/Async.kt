// Stand-in for the Anko library, which no registry serves: only the members the app calls,
// written from its callers.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * What a background task gets to reach its owner: a weak reference, so a finished task does not
 * keep a closed screen alive.
 */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/**
 * Runs [f] with the owner on the main thread: at once when already there, else posted to it.
 * Returns false, without running [f], when the owner is gone.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Any?): Boolean {
    val owner = weakRef.get() ?: return false
    val mainLooper = Looper.getMainLooper()
    if (Looper.myLooper() == mainLooper) {
        f(owner)
    } else {
        Handler(mainLooper).post { f(owner) }
    }
    return true
}

private val backgroundExecutor = java.util.concurrent.Executors.newCachedThreadPool()

/**
 * Runs [task] on a background thread with an [AnkoAsyncContext] of the receiver; an exception of
 * the task goes to [exceptionHandler] when one is given, else it stays in the returned future.
 */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AnkoAsyncContext<T>.() -> Unit,
): java.util.concurrent.Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            exceptionHandler?.invoke(e) ?: throw e
        }
    }
}
