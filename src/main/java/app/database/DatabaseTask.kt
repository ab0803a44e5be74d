package app.database

/** The stop list's database reads, under the name the destination loader uses (kind 16: stops). */
typealias DatabaseTask = updates.ListUpdateTask
