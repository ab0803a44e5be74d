package l2

/** The stop loader's name for the signal that cancels a database read (see [tasks.CancellationToken]). */
typealias q0_2 = android.os.CancellationSignal
