package executors

import java.util.concurrent.Executor

/**
 * Runs each task at once on the thread that hands it over. The remote config start-up chains
 * its activation step with it, so activation follows the fetch without a thread switch.
 */
enum class ConfigSuccessHandler : Executor {
    INSTANCE;

    override fun execute(command: Runnable) {
        command.run()
    }
}
