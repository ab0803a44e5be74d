/*
 * Builds an owner's zone map folder from streamed Json. It first clears the folder, then sizes a
 * thread pool from free memory and processor count. Next it walks the Json with a JsonReader,
 * submitting one task for each background, text, tile or position value. After parsing, it polls
 * the futures to report progress, waits up to 40 s for the pool, and then calls get on every
 * future so that task failures surface. Last, it checks the map's zone ids against the zones
 * queried for the owner. Any exception shuts the pool down, removes the folder and ends as a
 * MessageException.
 */
package app.offline

import android.app.ActivityManager
import android.content.Context
import android.os.SystemClock
import android.util.JsonReader
import android.util.JsonToken
import app.datastore.AppComponents
import app.account.AppDataManager
import app.cache.CacheReference
import app.context.UiUtils
import app.model.parcel.DownloadProgress as ZoneMapProgress
import db.query.ZoneDbQuery
import app.ui2.AppLog
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId
import java.io.BufferedReader
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import app.offline.ImageOverlayWriter as ZoneMapBackgroundTask
import app.offline.PositionImageWriter as ZoneMapPositionTask
import app.offline.TileImageWriter as ZoneMapTileTask

/**
 * Reads zone map Json and hands the background, the text, and the tile and position of each zone
 * to tasks on a thread pool. The result is kept in the zone map folder of the owner.
 */
class ZoneMapLoader : ZoneMapWriter() {

    /**
     * The order of keys matters. In the map object "scale" must come before "background", "text"
     * and "zones". In each zone object "zoneId" must come before "tile" and "position".
     */
    override fun write(
        components: AppComponents,
        context: Context,
        parentSource: TraceId,
        reference: CacheReference,
        bufferedReader: BufferedReader,
    ) {
        val start = SystemClock.elapsedRealtime()
        val ownerId = reference.ownerId
        // The same per-owner path is built again for the cleanups on the mismatch and failure
        // paths below.
        val zonesDir = File(context.filesDir, "/zonemap-$ownerId/")

        // Delete whatever remains from an earlier write.
        if (zonesDir.exists()) {
            // listFiles gives null when the path is not a readable directory; in that case only
            // the delete of the folder itself is attempted.
            zonesDir.listFiles()?.forEach {
                it.delete()
            }
            zonesDir.delete()
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        // use an unlimited thread pool only with more than 800MB available memory and more than 4 processors
        val isLimited = mi.availMem <= 800L * 1024 * 1024 ||
            Runtime.getRuntime().availableProcessors() <= 4
        // For example, 2 GB free with 8 processors gives a cached pool, which starts a new thread
        // whenever no idle thread is free. 600 MB free, or 4 processors, gives a fixed pool of 4.
        val threadPool = if (isLimited) {
            Executors.newFixedThreadPool(4)
        } else {
            Executors.newCachedThreadPool()
        }
        // Set by the polling loop: tileJobSize counts the finished futures and zoneCountIndex is
        // -1 while polling must go on.
        var zoneCountIndex: Int
        var tileJobSize: Int
        // Futures are kept in submit order. Their count drives the progress total, and each one is
        // checked with get once the pool has terminated.
        val futures = ArrayList<Future<*>>()
        // Every zoneId value is appended as read, duplicates included. The list is compared with
        // the queried zones after all tasks finish.
        val zoneIds = ArrayList<String>()
        val jr = JsonReader(bufferedReader)
        try {
            // Every task receives the thread that runs write. The interrupted check after the
            // waits is made on this same thread.
            val calledByThread = Thread.currentThread()
            jr.beginObject()
            while (jr.hasNext()) {
                // Only "map" is handled at the root; any other key is logged and its value
                // skipped.
                when (val rootPropertyName = jr.nextName()) {
                    "map" -> {
                        // A null map ends the write with no task submitted and no error. Because
                        // the folder was already cleared, the owner is left without a zone map.
                        if (jr.peek() == JsonToken.NULL) {
                            AppLog.logInfo("Y8.j", "ZoneMap not available for owner $ownerId.", true)
                            bufferedReader.close()
                            return
                        }
                        jr.beginObject()
                        // Stays null until "scale" is read. Background, text, tile and position
                        // all throw while it is null.
                        var scalingFactor: Float? = null
                        while (jr.hasNext()) {
                            val mapPropertyName = jr.nextName()
                            when (mapPropertyName) {
                                "scale" -> {
                                    // A null scale becomes 0f, which still counts as present for
                                    // the checks below.
                                    scalingFactor = if (jr.peek() == JsonToken.NULL) {
                                        jr.nextNull()
                                        0.0.toFloat()
                                    } else {
                                        jr.nextDouble().toFloat()
                                    }
                                }
                                "background" -> {
                                    if (scalingFactor != null) {
                                        // Only the string value is read here; the download and
                                        // storage happen in the submitted task.
                                        val chromeUri = UiUtils.readString(jr)
                                        futures.add(
                                            threadPool.submit(
                                                ZoneMapBackgroundTask(
                                                    context,
                                                    reference,
                                                    scalingFactor,
                                                    chromeUri,
                                                    calledByThread
                                                )
                                            )
                                        )
                                    } else {
                                        // This throw lands in the catch below. There the pool is
                                        // stopped, the folder removed, and this MessageException
                                        // rethrown unchanged.
                                        throw MessageException(
                                            "INVALID_SERVER_JSON", context,
                                            IllegalStateException(
                                                "Scale not found before $mapPropertyName"
                                            ),
                                            parentSource
                                        )
                                    }
                                }
                                "text" -> {
                                    if (scalingFactor != null) {
                                        val listUri = UiUtils.readString(jr)
                                        // Text uses the same task class as the background, told
                                        // apart by the trailing true.
                                        futures.add(
                                            threadPool.submit(
                                                ZoneMapBackgroundTask(
                                                    context,
                                                    reference,
                                                    scalingFactor,
                                                    listUri,
                                                    calledByThread,
                                                    true
                                                )
                                            )
                                        )
                                    } else {
                                        throw MessageException(
                                            "INVALID_SERVER_JSON", context,
                                            IllegalStateException(
                                                "Scale not found before $mapPropertyName"
                                            ),
                                            parentSource
                                        )
                                    }
                                }
                                "zones" -> {
                                    jr.beginArray()
                                    // The zone id is shared by all zone objects of the array.
                                    var zoneId: String? = null
                                    while (jr.hasNext()) {
                                        jr.beginObject()
                                        while (jr.hasNext()) {
                                            when (val zonePropertyName = jr.nextName()) {
                                                "zoneId" -> {
                                                    // The id carries over to later zone objects. For
                                                    // example, in [{"zoneId":"a","tile":t1},{"tile":t2}]
                                                    // the tile t2 is also submitted under "a".
                                                    zoneId = UiUtils.readString(jr)
                                                    zoneIds.add(zoneId)
                                                }
                                                "tile" -> {
                                                    if (scalingFactor != null) {
                                                        if (zoneId != null) {
                                                            // Each tile task gets the current zoneId and scale
                                                            // together with the string read here.
                                                            val drawUrl = UiUtils.readString(jr)
                                                            futures.add(
                                                                threadPool.submit(
                                                                    ZoneMapTileTask(
                                                                        context,
                                                                        reference,
                                                                        zoneId,
                                                                        scalingFactor,
                                                                        drawUrl,
                                                                        calledByThread
                                                                    )
                                                                )
                                                            )
                                                        } else {
                                                            throw MessageException(
                                                                "INVALID_SERVER_JSON",
                                                                context,
                                                                IllegalStateException(
                                                                    "ZoneId not found before $zonePropertyName"
                                                                ),
                                                                parentSource
                                                            )
                                                        }
                                                    } else {
                                                        // At this point mapPropertyName is "zones", so the
                                                        // message reads "Scale not found before zones".
                                                        throw MessageException(
                                                            "INVALID_SERVER_JSON",
                                                            context,
                                                            IllegalStateException(
                                                                "Scale not found before $mapPropertyName"
                                                            ),
                                                            parentSource
                                                        )
                                                    }
                                                }
                                                "position" -> {
                                                    if (scalingFactor != null) {
                                                        if (zoneId != null) {
                                                            // Handled like a tile, but submitted as a position
                                                            // task.
                                                            val textColor = UiUtils.readString(jr)
                                                            futures.add(
                                                                threadPool.submit(
                                                                    ZoneMapPositionTask(
                                                                        context,
                                                                        reference,
                                                                        zoneId,
                                                                        scalingFactor,
                                                                        textColor,
                                                                        calledByThread
                                                                    )
                                                                )
                                                            )
                                                        } else {
                                                            throw MessageException(
                                                                "INVALID_SERVER_JSON",
                                                                context,
                                                                IllegalStateException(
                                                                    "ZoneId not found before $zonePropertyName"
                                                                ),
                                                                parentSource
                                                            )
                                                        }
                                                    } else {
                                                        throw MessageException(
                                                            "INVALID_SERVER_JSON",
                                                            context,
                                                            IllegalStateException(
                                                                "Scale not found before $mapPropertyName"
                                                            ),
                                                            parentSource
                                                        )
                                                    }
                                                }
                                                else -> {
                                                    AppLog.logWarn(
                                                        "Y8.j",
                                                        "Ignoring $zonePropertyName in tile"
                                                    )
                                                    // Unknown zone keys are skipped so the reader stays
                                                    // on the next name.
                                                    jr.skipValue()
                                                }
                                            }
                                        }
                                        jr.endObject()
                                    }
                                    jr.endArray()
                                }
                                else -> {
                                    AppLog.logWarn("Y8.j", "Ignoring $mapPropertyName in map")
                                    jr.skipValue()
                                }
                            }
                        }
                        jr.endObject()
                    }
                    else -> {
                        AppLog.logWarn("Y8.j", "Ignoring $rootPropertyName in map root")
                        jr.skipValue()
                    }
                }
            }
            jr.endObject()
            // shutdown accepts no further tasks; tasks already submitted keep running.
            threadPool.shutdown()
            do {
                tileJobSize = futures.count { it.isDone }
                reference.downloadProgressCallback(
                    ZoneMapProgress(
                        tileJobSize,
                        futures.size
                    )
                )
                // Polling stops once all but one future are done. With 10 futures it stops at 9
                // done. With no futures, 0 < -1 is false, so it stops at once. While polling,
                // progress is sent every 25 ms.
                zoneCountIndex = if (tileJobSize < futures.size - 1) -1 else 1
                if (zoneCountIndex == -1) {
                    Thread.sleep(25)
                }
            } while (zoneCountIndex == -1)
            // This waits for whatever is still running. It returns false if the 40000 ms pass
            // first, which leads to the SOCKET_TIMEOUT error.
            val completed = threadPool.awaitTermination(
                40000,
                TimeUnit.MILLISECONDS
            )
            if (!completed) {
                throw MessageException(
                    "SOCKET_TIMEOUT", context,
                    IllegalStateException("Failed to build ZoneMap. Timeout after 40000 ms"),
                    parentSource
                )
            }
            // get rethrows a task's exception as an ExecutionException. The catch below wraps it
            // as INVALID_SERVER_JSON.
            futures.forEach { it.get() }
            // A failed task interrupts this thread; one that failed before the waits above, which
            // then returned without throwing, is caught here.
            if (Thread.interrupted()) {
                // Thread.interrupted also clears the flag. The InterruptedException thrown here is
                // then wrapped as INVALID_SERVER_JSON by the catch.
                throw InterruptedException("A zone map task failed")
            }

            // Verify that all zones from the map also exist in the zone list and vice versa.
            val zonesFromList = AppDataManager.queryZones(
                components, context, parentSource,
                ZoneDbQuery(ownerId)
            ).map {
                // Only the ids of the owner's stored zones are kept for the two-way comparison.
                it.zone.id
            }
            // For example, map ids {a,b,c} against list ids {a,b} log "c". The folder is then
            // deleted and the write returns normally, without an error.
            if (!zonesFromList.containsAll(zoneIds)) {
                val missing = zoneIds.toMutableSet()
                missing.removeAll(zonesFromList)
                AppLog.logInfo(
                    "Y8.j",
                    "ZoneMap not available for owner $ownerId. " +
                        "Zones from map not found in on AppServer: ${missing.joinToString(",")}.",
                    true
                )
                val failedZonesDir = File(context.filesDir, "/zonemap-$ownerId/")
                if (failedZonesDir.exists()) {
                    failedZonesDir.listFiles()?.forEach {
                        it.delete()
                    }
                    failedZonesDir.delete()
                }
                return
            } else if (!zoneIds.containsAll(zonesFromList.toSet())) {
                // For example, list ids {a,b,d} against map ids {a,b} log "d". The folder is kept
                // and the write continues.
                val missing = zonesFromList.toMutableSet()
                missing.removeAll(zoneIds)
                AppLog.logInfo(
                    "Y8.j",
                    "Zones from AppServer not found in map: ${missing.joinToString(",")}.",
                    true
                )
            }
            // The byte total sums the lengths of the files directly inside the folder, each cast
            // to Int. It is 0 when listFiles gives null.
            AppLog.logInfo(
                "Y8.j", "ZoneMap for owner $ownerId written in " +
                    "${SystemClock.elapsedRealtime() - start}ms, with " +
                    "${if (isLimited) "4" else "unlimited"} threads. ${zonesDir.listFiles()
                        ?.sumOf { it.length().toInt() } ?: 0
                    } bytes",
                true
            )
        } catch (e: Exception) {
            // shutdownNow tries to interrupt the running tasks and drops queued ones. The folder
            // is then removed so that a partial map is not kept.
            threadPool.shutdownNow()
            val failedZonesDir = File(context.filesDir, "/zonemap-$ownerId/")
            if (failedZonesDir.exists()) {
                failedZonesDir.listFiles()?.forEach {
                    it.delete()
                }
                failedZonesDir.delete()
            }
            // A MessageException keeps its own code, for example SOCKET_TIMEOUT. Every other
            // exception, including IOException, ExecutionException and InterruptedException, is
            // reported as INVALID_SERVER_JSON.
            if (e is MessageException) {
                throw e
            } else {
                throw MessageException(
                    "INVALID_SERVER_JSON", context,
                    e,
                    parentSource
                )
            }
        }
    }
}
