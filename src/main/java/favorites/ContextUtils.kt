package favorites

import android.content.Context
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ticket.list.StopAdapter
import app.ticket2.RealtimeFavorite
import app.ui2.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.calvadex.mobile.activity.fragment.NewRealtimeFavoriteFragment
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId

/** The realtime favourites the traveller has saved, as the screens that add favourites use them. */
object ContextUtils {

    /**
     * Marks, in the new-favourite screen's list of a stop's lines, the lines already saved as
     * favourites (stop, line and destination stored in realtime_favorites): the saved keys are
     * read off the main thread, then the list's rows are marked now and whenever its lines
     * change (the lines come from the network, before or after this read).
     */
    @JvmStatic
    fun loadRealtimeFavorites(context: Context, traceId: TraceId, fragment: NewRealtimeFavoriteFragment) {
        val adapter = fragment.binding.recyclerRealtimeFavorites.adapter as? StopAdapter ?: return
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val saved = withContext(Dispatchers.IO) { readSavedKeys() }
            AppLog.logInfoWithTraceId("RealtimeFavorites", "${saved.size} saved favorites for ${context.packageName}", traceId, false)
            markSaved(adapter.items, saved)
            adapter.notifyDataSetChanged()
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() = markSaved(adapter.items, saved)
            })
        }
    }

    private fun markSaved(items: List<RealtimeFavorite>, saved: Set<Triple<String, String, String>>) {
        items.forEach { if (Triple(it.stopId, it.lineId, it.destination) in saved) it.isFavorite = true }
    }

    /** The (stop, line, destination) of each saved favourite; none before the database is open. */
    private fun readSavedKeys(): Set<Triple<String, String, String>> {
        val database = AppDatabase.instance ?: return emptySet()
        return database.openHelper.readableDatabase
            .query("SELECT stop_id, line_id, destination FROM realtime_favorites")
            .use { cursor ->
                val keys = HashSet<Triple<String, String, String>>()
                while (cursor.moveToNext()) {
                    keys.add(Triple(cursor.getString(0), cursor.getString(1), cursor.getString(2)))
                }
                keys
            }
    }
}
