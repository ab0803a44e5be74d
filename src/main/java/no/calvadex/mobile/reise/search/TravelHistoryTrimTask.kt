/*
 * Deletes older travel history on a background thread, keeping the four newest by timeStamp.
 */
package no.calvadex.mobile.reise.search

import android.os.AsyncTask
import no.calvadex.mobile.db.AppDatabase

class TravelHistoryTrimTask(private val database: AppDatabase) : AsyncTask<Void, Void, Boolean>() {
    override fun doInBackground(vararg params: Void?): Boolean {
        // subList(4, size) needs at least four rows; with seven rows, indices 4 to 6 are deleted.
        val travelDao = database.getRealtimeFavoritesDao()
        // Keeps the four most recent travels and deletes the rest
        travelDao.getAll().sortedByDescending { it.timeStamp }.run { subList(4, size).forEach { travel -> database.getRealtimeFavoritesDao().delete(travel) } }
        return true
    }
}
