/*
 * Prints messages to standard output when their level (1 debug, 2 the opt-out skip notice, 3 warn,
 * 4 error) is at least the threshold. The threshold starts at 2 and drops to 1 once debug logging
 * is enabled.
 */
package app.logging

import log.Logger
import kotlin.jvm.internal.Intrinsics

class ConsoleLogger : Logger {
    var level = 2

    companion object {
        @JvmField
        val instance: ConsoleLogger = ConsoleLogger().apply { level = 2 }
    }

    override fun enableDebugLogging() {
        level = 1
    }

    override fun logOptOutSkip() {
        print(2, "Skip event for opt out config.")
    }

    override fun error(message: String) {
        print(4, message)
    }

    override fun debug(message: String) {
        print(1, message)
    }

    override fun warn(message: String) {
        print(3, message)
    }

    // Prints the message when its level is not below the current level.
    fun print(level: Int, message: String) {
        // At threshold 2, debug messages are dropped.
        if (Intrinsics.compare(this.level, level) <= 0) {
            println(message)
        }
    }
}
