/*
 * Gives every thread it creates the same fixed name and the same daemon flag.
 */
package util.threads

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(
    private val name: String,
    private val daemon: Boolean,
) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread =
        Thread(runnable, name).apply {
            isDaemon = daemon
        }
}
