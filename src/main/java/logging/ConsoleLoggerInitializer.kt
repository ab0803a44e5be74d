package logging

import app.logging.ConsoleLogger

/**
 * Makes the console logger that the analytics client logs through; handed to `lazy`, so the
 * logger is made on first use.
 */
object ConsoleLoggerInitializer : () -> ConsoleLogger {
    override fun invoke(): ConsoleLogger = ConsoleLogger()
}
