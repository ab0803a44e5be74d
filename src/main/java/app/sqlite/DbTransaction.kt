package app.sqlite

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.Locale

/**
 * The app's handle on its SQLite database (as Room opens it) during schema set-up, migrations and
 * imports: the statements they run, and the transaction around an import ([begin],
 * [markSuccessful], [endTransaction]; without [markSuccessful] the end rolls everything back).
 */
class DbTransaction(val database: SupportSQLiteDatabase) {

    fun begin() {
        database.beginTransaction()
    }

    fun markSuccessful() {
        database.setTransactionSuccessful()
    }

    fun endTransaction() {
        database.endTransaction()
    }

    fun execSql(sql: String) {
        database.execSQL(sql)
    }

    /** Deletes the matching rows (all with a null [whereClause]) and returns how many. */
    fun delete(table: String, whereClause: String?, whereArgs: Array<String>?): Int =
        database.delete(table, whereClause, whereArgs)

    /** Inserts one row; a constraint failure throws, so callers can fall back to an update. */
    fun insert(table: String, values: ContentValues): Long =
        database.insert(table, SQLiteDatabase.CONFLICT_ABORT, values)

    /** Updates the matching rows, resolving conflicts by [conflictAlgorithm] (SQLiteDatabase.CONFLICT_*). */
    fun update(table: String, conflictAlgorithm: Int, values: ContentValues, whereClause: String?, whereArgs: Array<String>?): Int =
        database.update(table, conflictAlgorithm, values, whereClause, whereArgs)

    /** Runs a raw query; the caller closes the cursor. */
    fun query(sql: String, selectionArgs: Array<out String>): Cursor =
        database.query(sql, arrayOf<Any?>(*selectionArgs))

    /** Runs a raw query without arguments; the caller closes the cursor. */
    fun rawQuery(sql: String): Cursor = database.query(sql)

    /** Compiles a statement for repeated binding and execution. */
    fun prepare(sql: String): SupportSQLiteStatement = database.compileStatement(sql)

    fun setLocale(locale: Locale) {
        database.setLocale(locale)
    }
}
