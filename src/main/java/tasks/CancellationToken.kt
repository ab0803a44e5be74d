package tasks

/** The signal that cancels a database read that is still running (the platform's CancellationSignal). */
typealias CancellationToken = android.os.CancellationSignal
