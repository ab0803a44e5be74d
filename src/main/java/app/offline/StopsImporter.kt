/*
 * Streams a stops JSON response into the database for the referenced owner by giving the reader to
 * a StopsWriter inside one database transaction, then logs how long the write took. It refuses to
 * run on the main thread or before the database instance exists.
 */
package app.offline

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.util.JsonReader
import app.cache.CacheReference
import app.datastore.AppComponents
import app.ui2.AppLog
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId
import tasks.StopsWriter
import java.io.BufferedReader
import java.util.UUID

class StopsImporter : ImportHandler() {

    override fun handle(components: AppComponents, context: Context, requestId: TraceId,
                        reference: CacheReference, reader: BufferedReader) {
        val ownerId = reference.ownerId
        val looper = Looper.getMainLooper()

        // These checks run before the try, so their IllegalStateExceptions reach the caller
        // unwrapped.
        if (looper.isCurrentThread) {
            throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
        }

        val db = AppDatabase.instance ?: throw IllegalStateException("Cannot access database until migrations have been done.")
        val jsonReader = JsonReader(reader)

        AppLog.logInfo("ib.k", "Writing stops to DB", true)

        val timestamp = SystemClock.elapsedRealtime()

        try {
            val writer = StopsWriter(db, ownerId, 6, jsonReader)

            db.beginTransaction()

            try {
                writer.run()
                // setTransactionSuccessful runs only if the writer finishes without throwing;
                // otherwise endTransaction closes the transaction without it being marked.
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } catch (e: Exception) {
            // Any failure here, including one in the StopsWriter constructor, is wrapped as
            // DB_ERROR with a fresh trace id rather than the request's id.
            throw MessageException("DB_ERROR", context, e, TraceId("kkdroid-" + UUID.randomUUID().toString()))
        }

        AppLog.logInfo("ib.k", "Stops written to DB in " + (SystemClock.elapsedRealtime() - timestamp) + "ms.", true)
    }
}
