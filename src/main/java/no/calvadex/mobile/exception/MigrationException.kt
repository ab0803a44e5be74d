package no.calvadex.mobile.exception

/**
 * A database migration step failed; [cause] is what the migration threw. The launcher checks for
 * it to tell a failed upgrade from other database errors.
 */
class MigrationException(cause: Throwable) : RuntimeException("Database migration failed", cause)
