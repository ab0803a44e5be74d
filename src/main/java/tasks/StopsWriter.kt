package tasks

/** The offline stop list's writer, under the name the stops import uses (kind 6 of the runnable). */
typealias StopsWriter = app.runnables.StopsWriter
