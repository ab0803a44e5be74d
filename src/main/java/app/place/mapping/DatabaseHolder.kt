package app.place.mapping

import no.calvadex.mobile.db.AppDatabase

/**
 * Wraps an AppDatabase so it can be passed or injected as a single value.
 */
class DatabaseHolder(val db: AppDatabase)
