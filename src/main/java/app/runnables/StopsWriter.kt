package app.runnables

import android.content.Intent
import android.os.Parcelable
import android.util.JsonReader
import app.ui2.LocaleUtils
import no.calvadex.mobile.db.AppDatabase
import app.ui3.FragmentErrorStateHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PendingSnackbar
import app.ticket.list.StopAdapter
import app.ticket2.RealtimeFavorite
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView

/**
 * Replays a request that waited for the network, once the network is back: the fragment behind
 * [target] gets an OK (-1) result under [requestCode], with the request's return package under
 * "returnPackage", as the retry buttons deliver it. Kind 3: [target] is a
 * [FragmentErrorStateHandler] and [payload] the return package; kind 4: [target] is an
 * [OfflineSnackbarController] and [payload] the [PendingSnackbar]; kind 5: [target] is a
 * [RealtimeFavoritesView] and [payload] the [RealtimeFavorite] stored again, whose row comes back
 * at [requestCode], its old position.
 */
class StopsWriter(
    private val target: Any,
    private val requestCode: Int,
    private val kind: Int,
    private val payload: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            // The offline stop list's import: the database, the owner whose stops they are, and the
            // reader on the server's list of stops.
            6 -> writeStops(target as AppDatabase, requestCode, payload as JsonReader)
            3 -> {
                val fragment = (target as FragmentErrorStateHandler).hostFragment
                fragment.onActivityResult(requestCode, -1, Intent().putExtra("returnPackage", payload as Parcelable?))
            }
            5 -> {
                val adapter = (target as RealtimeFavoritesView).binding.recyclerView.adapter as? StopAdapter ?: return
                val position = requestCode.coerceIn(0, adapter.items.size)
                adapter.items.add(position, payload as RealtimeFavorite)
                adapter.notifyItemInserted(position)
            }
            else -> {
                val fragment = (target as OfflineSnackbarController).hostFragment
                val returnPackage = (payload as PendingSnackbar?)?.returnPackage
                fragment.onActivityResult(requestCode, -1, Intent().putExtra("returnPackage", returnPackage))
            }
        }
    }

    /**
     * Replaces [ownerId]'s stored stops with the list [reader] is on: an array of stops, each
     * with its id, name, municipality, zone and transport submodes. The caller holds the
     * transaction, so a failed import leaves the old stops in place.
     */
    private fun writeStops(db: AppDatabase, ownerId: Int, reader: JsonReader) {
        val database = db.openHelper.writableDatabase
        database.execSQL(
            "DELETE FROM stop_transport_sub_modes WHERE stop_primary_id IN (SELECT _id FROM stops WHERE owner_id = ?)",
            arrayOf<Any?>(ownerId),
        )
        database.execSQL("DELETE FROM stops WHERE owner_id = ?", arrayOf<Any?>(ownerId))
        val stopStatement = database.compileStatement(
            "INSERT INTO stops (owner_id, stop_id, name, name_uppercase, municipality_name, zone_id) VALUES (?,?,?,?,?,?)"
        )
        val modeStatement = database.compileStatement("INSERT INTO stop_transport_sub_modes (stop_primary_id, mode) VALUES (?,?)")
        reader.beginArray()
        while (reader.hasNext()) {
            var stopId = ""
            var name = ""
            var municipality: String? = null
            var zoneId = ""
            val modes = ArrayList<String>()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "stopId" -> stopId = reader.nextString()
                    "stopName", "name" -> name = reader.nextString()
                    "municipalityName" -> municipality = readNullableString(reader)
                    "zoneId" -> zoneId = reader.nextString()
                    "transportSubmodes" -> {
                        reader.beginArray()
                        while (reader.hasNext()) {
                            modes.add(reader.nextString())
                        }
                        reader.endArray()
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            stopStatement.bindLong(1, ownerId.toLong())
            stopStatement.bindString(2, stopId)
            stopStatement.bindString(3, name)
            stopStatement.bindString(4, name.uppercase(LocaleUtils.NORWEGIAN_LOCALE))
            if (municipality == null) stopStatement.bindNull(5) else stopStatement.bindString(5, municipality)
            stopStatement.bindString(6, zoneId)
            val stopRowId = stopStatement.executeInsert()
            for (mode in modes) {
                modeStatement.bindLong(1, stopRowId)
                modeStatement.bindString(2, mode)
                modeStatement.executeInsert()
            }
        }
        reader.endArray()
        stopStatement.close()
        modeStatement.close()
    }

    private fun readNullableString(reader: JsonReader): String? =
        if (reader.peek() == android.util.JsonToken.NULL) {
            reader.nextNull()
            null
        } else {
            reader.nextString()
        }
}
