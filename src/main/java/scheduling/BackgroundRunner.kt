package scheduling

import org.jetbrains.anko.doAsync
import java.util.concurrent.Future

/**
 * Runs a step off the main thread for [receiver], with Anko's async context: the step can hand its
 * result back to the main thread through it (uiThread) while the receiver is still there.
 */
object BackgroundRunner {
    @JvmStatic
    fun <T> launch(task: (Any?) -> Any?, receiver: T): Future<Unit> = receiver.doAsync { task(this) }
}
