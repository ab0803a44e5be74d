/*
 * Runs the app database's table creation and single SQL operations through DbTransaction, timing
 * each with SystemClock.elapsedRealtime and logging under the "u8.c" tag. Most logs are written
 * only when LogFlags.isDebuggable is set; the createTables summary and the update branch of
 * upsertStbl always log. The overloads taking SupportSQLiteDatabase wrap it in a new DbTransaction
 * and delegate, so both entry points share one code path. query forwards to rawQueryLogged
 * unchanged.
 */
package app.database.migration

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteConstraintException
import android.os.SystemClock
import app.data2.ImportLock
import app.sqlite.DbTransaction
import androidx.sqlite.db.SupportSQLiteDatabase
import app.ui2.AppLog
import app.ui2.LogFlags

/**
 * Table creation and logged SQL operations on the app database.
 */
object DatabaseHelper {

    // ============================================================================
    // TABLE NAMES
    // ============================================================================

    val TABLE_NAMES = arrayOf(
        "stops", "stop_transport_sub_modes", "stops_history", "closest_stops", "zones",
        "zones_history", "cache", "stbl", "actions", "product_templates", "products",
        "product_owners", "tickets", "tickets_data", "ticket_profiles", "ticket_zones",
        "ticket_stops", "pickup_code_zones", "pickup_code_stops", "pickup_codes",
        "pickup_code_profiles", "realtime_favorites"
    )

    val INITIAL_VERSION = 0

    // ============================================================================
    // TABLE CREATION STATEMENTS
    // ============================================================================

    @JvmStatic
    fun createTables(transaction: DbTransaction) {
        // elapsedRealtime is monotonic, so the measured duration is not skewed if the wall clock
        // changes mid-run.
        val startMillis = SystemClock.elapsedRealtime()

        // IF NOT EXISTS makes each statement a no-op for a table that already exists, so this can
        // run again on a populated database, but it never alters the columns of an existing table.
        // The key PRIMARY KEY is what makes a duplicate insert in upsertStbl fail.
        transaction.execSql("CREATE TABLE IF NOT EXISTS stbl (key TEXT PRIMARY KEY, value TEXT)")
        // _id is the row key; pt_id has no UNIQUE constraint, so inserting the same template twice
        // gives two rows.
        transaction.execSql("CREATE TABLE IF NOT EXISTS product_templates (_id INTEGER PRIMARY KEY AUTOINCREMENT, pt_id INTEGER, name TEXT, product_owner_id INTEGER, all_zones_text TEXT, valid_ticket_desc TEXT, confirm_text TEXT, zone_type TEXT, purchase INTEGER, allow_pickup_code INTEGER, change_start_date INTEGER, cancel_ticket INTEGER, quick_purchase INTEGER, send_receipt INTEGER, nr_zones_valid_all INTEGER, max_total_passanger INTEGER, max_days_start_date INTEGER, min_allow_repurchase INTEGER, product_desc TEXT, min_count_discount INTEGER, sales_intervals TEXT, usage_intervals TEXT, invalid_outside_usage_intervals INTEGER, temporarily_invalid_text TEXT, valid_minutes_per_zone TEXT, allow_change_zones INTEGER, allow_set_expiration_date INTEGER, allow_additional_ticket INTEGER)")
        transaction.execSql("CREATE TABLE IF NOT EXISTS products (_id INTEGER PRIMARY KEY AUTOINCREMENT, product_id INTEGER, pt_id INTEGER, profile_text_id INTEGER, include_for_discount INTEGER, valid_from_date INTEGER, valid_to_date INTEGER)")
        transaction.execSql("CREATE TABLE IF NOT EXISTS product_owners (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner_id INTEGER, name TEXT, description TEXT, terms_of_use TEXT)")

        val duration = SystemClock.elapsedRealtime() - startMillis
        // Logged without the isDebuggable check, so this line appears in every build.
        AppLog.log("u8.c", "All tables created in $duration ms", true)
    }

    // ============================================================================
    // UTILITY OPERATIONS
    // ============================================================================

    /**
     * Deletes all rows of the table and logs how many were removed.
     */
    fun clearTable(transaction: DbTransaction, table: String) {
        val startMillis = SystemClock.elapsedRealtime()

        // A null where clause with null arguments removes every row; count is the number removed,
        // 0 for an already empty table.
        val count = transaction.delete(table, null, null)
        val duration = SystemClock.elapsedRealtime() - startMillis

        if (LogFlags.isDebuggable) {
            AppLog.log("u8.c", "$count rows deleted from table $table in ${duration}ms, where null with ", true)
        }
    }

    /**
     * Inserts into stbl; on a constraint conflict updates the row with the given key instead.
     */
    fun upsertStbl(transaction: DbTransaction, values: ContentValues, whereArgs: Array<String>) {
        // The start time is taken before the insert, so when the update branch runs its logged
        // duration also covers the failed insert.
        val startMillis = SystemClock.elapsedRealtime()

        // Insert first, update only on conflict: a new key costs one statement. An existing key
        // makes the stbl primary key reject the insert, and the catch below handles it.
        try {
            transaction.insert("stbl", values)
            val duration = SystemClock.elapsedRealtime() - startMillis

            if (LogFlags.isDebuggable) {
                AppLog.log("u8.c", "Inserting into stbl. Values: $values. Done in ${duration} ms", true)
            }
        } catch (e: SQLiteConstraintException) {
            // The update matches on key=?, so whereArgs must carry the same key as values; with a
            // different key it changes another row or none, and the new value is lost.
            transaction.update("stbl", 5, values, "key=?", whereArgs)

            val duration = SystemClock.elapsedRealtime() - startMillis
            // This branch logs in every build, unlike the insert branch above.
            AppLog.log("u8.c", "Update stbl. Values: $values. Done in ${duration} ms", true)
        }
    }

    /**
     * Executes the SQL statement and logs its duration.
     */
    fun execSqlLogged(transaction: DbTransaction, sql: String) {
        val startMillis = SystemClock.elapsedRealtime()
        // Any exception from execSql propagates, so a failed statement is neither timed nor
        // logged.
        transaction.execSql(sql)
        val duration = SystemClock.elapsedRealtime() - startMillis

        if (LogFlags.isDebuggable) {
            AppLog.log("u8.c", "SQL: $sql in ${duration} ms", true)
        }
    }

    /** [rawQueryLogged] under the name the migrations call it by. */
    @JvmStatic
    fun query(db: DbTransaction, sql: String, includeStack: Boolean, vararg selectionArgs: String): Cursor =
        rawQueryLogged(db, sql, includeStack, *selectionArgs)

    /** [createTables] on the database as Room hands it to a migration. */
    @JvmStatic
    fun createTables(database: SupportSQLiteDatabase) {
        // A fresh wrapper per call; it holds no state beyond the database passed in.
        createTables(DbTransaction(database))
    }

    /** [clearTable] on the database as Room hands it out. */
    fun clearTable(database: SupportSQLiteDatabase, table: String) {
        clearTable(DbTransaction(database), table)
    }

    /**
     * Runs a raw query and logs its duration, arguments and row count.
     */
    fun rawQueryLogged(
        db: DbTransaction,
        sql: String,
        includeStack: Boolean,
        vararg selectionArgs: String
    ): Cursor {
        val startMillis = SystemClock.elapsedRealtime()
        // The cursor is returned open and the caller must close it; this method never does.
        val cursor = db.query(sql, selectionArgs)
        val duration = SystemClock.elapsedRealtime() - startMillis

        if (LogFlags.isDebuggable) {
            // cursor.count is read only when debuggable, so other builds do not count the rows
            // just for the log.
            AppLog.log("u8.c", "Raw query: $sql in ${duration}ms. Values: ${ImportLock.format(selectionArgs.asList())}. Rows: ${cursor.count}", includeStack)
        }
        return cursor
    }
}
