package app.storage

import app.sqlite.DbTransaction

/**
 * Set-up steps for the app database: [create] builds the schema of a fresh install, [configure]
 * prepares every connection as it opens.
 */
abstract class DatabaseCallback {
    abstract fun create(database: DbTransaction)

    open fun configure(database: DbTransaction) {}
}
