/*
 * Replaces the stored zone rows with the ones read from the reader. The write refuses to run on
 * the main thread and refuses to run before the database instance exists. It then reads the whole
 * reader into one JSONArray and maps each row with RowMapper. Finally it deletes the old rows and
 * inserts the new ones in a single transaction.
 */
package app.offline

import android.content.Context
import android.os.Looper
import app.datastore.AppComponents
import app.cache.CacheReference
import app.context.ContextUtils
import app.data2.RowMapper
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId
import org.json.JSONArray
import org.json.JSONException
import java.io.BufferedReader
import java.io.IOException

class ZoneMapDbWriter : ZoneMapWriter() {
    @Throws(IOException::class, JSONException::class)
    override fun write(
        components: AppComponents,
        context: Context,
        parentSource: TraceId,
        reference: CacheReference,
        bufferedReader: BufferedReader,
    ) {
        if (Looper.getMainLooper().isCurrentThread) {
            throw IllegalStateException(
                "Cannot access database on the main thread since it may " +
                    "potentially lock the UI for a long periods of time."
            )
        }

        val database = AppDatabase.instance ?: throw IllegalStateException(
            "Cannot access database until migrations have been done."
        )
        // The whole reader is read into memory as one string. A malformed array throws
        // JSONException here, before any stored row is touched.
        val zoneList = ContextUtils.parseList(JSONArray(bufferedReader.readText()), RowMapper)
        // The stored zones are replaced only once the new ones are read, in one transaction.
        database.runInTransaction(Runnable {
            database.getZonesDao().deleteAll()
            database.getZonesDao().insertAll(zoneList)
        })
    }
}
