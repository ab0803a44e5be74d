/*
 * Builds the in-memory image set of a zone map. It reads the map's zone ids from the database and
 * deletes the on-disk map when its files do not match those zones. It then refreshes the map
 * through the cache loader, checks free memory, and decodes the background, the text layer and one
 * tile per zone in parallel. build returns null when the refresh fails, the background file is
 * still missing or memory looks short, and throws when decoding takes longer than 40 seconds.
 * deleteZoneMap clears both the directory and the cache entry.
 */
package app.account

import android.app.ActivityManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.SystemClock
import app.cache.CacheReference
import app.cache.CacheType
import app.cache.RefreshMode
import app.datastore.AppComponents
import app.location.model.ZoneItem
import app.media.ImageSet
import app.media.LabeledBitmap
import app.media.ZoneMapFiles
import app.model.parcel.DownloadProgress
import app.loader.DataLoader as CacheStore
import app.transit.paging.PriceInfo
import app.ui2.AppLog
import db.query.ZoneDbQuery
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import no.calvadex.mobile.restful.TraceId
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ZoneMapBuilder {

    /**
     * The screens' zone-map load as a data task (see launch.CoroutineLauncher): builds the map of
     * [zoneMapId] and hands it to [onLoaded] on the main thread, since drawing it touches views.
     * A map that cannot be built (see [build]) is not handed on. A completion passed by a caller
     * is not used, since the suspend call carries its own.
     */
    operator fun invoke(
        appComponents: AppComponents,
        traceId: TraceId,
        zoneMapId: Int,
        onLoaded: (ImageSet) -> Unit,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ): suspend (Context) -> Any = { context ->
        // Download progress is not shown by these screens.
        val imageSet = build(appComponents, traceId, zoneMapId, {}, context)
        if (imageSet != null) {
            withContext(Dispatchers.Main) { onLoaded(imageSet) }
        }
        Unit
    }

    suspend fun build(
        appComponents: AppComponents,
        traceId: TraceId,
        zoneMapId: Int,
        callback: (DownloadProgress) -> Unit,
        context: Context
    ): ImageSet? {
        // These zone ids decide both which tiles the stored map must have and which tiles are
        // decoded later, in this order.
        val zoneItems: List<ZoneItem> = AppDataManager.queryZones(appComponents, context, traceId, ZoneDbQuery(zoneMapId))
        val zoneIds: MutableList<String> = ArrayList(zoneItems.size)
        for (zoneItem in zoneItems) {
            zoneIds.add(zoneItem.zone.zoneId)
        }
        // A zone directory without a background file is treated as broken and removed before the
        // refresh.
        if (ZoneMapFiles.getZoneDir(zoneMapId, context).exists() && !ZoneMapFiles.getBackgroundFile(zoneMapId, context).exists()) {
            deleteZoneMap(zoneMapId, context, traceId)
            AppLog.logInfoWithTraceId("GeoManager", "ZoneMap with wrong font size detected and deleted", traceId, true)
        } else if (ZoneMapFiles.getZoneDir(zoneMapId, context).exists()) {
            val names = ZoneMapFiles.listTileNames(zoneMapId, context)
            // Checking containment both ways tests set equality, ignoring order and duplicates;
            // for example, tiles {A, B} against zones {A, B, C} fail the second check and the map
            // is deleted.
            if (!names.containsAll(zoneIds) || !zoneIds.containsAll(names)) {
                deleteZoneMap(zoneMapId, context, traceId)
                AppLog.logInfoWithTraceId("GeoManager", "ZoneMap with wrong zones detected and deleted", traceId, true)
            }
        }
        try {
            val loader = AppDataManager.DATA_SYNC
            val cacheType = CacheType.ZONE_MAP
            // The refresh reports download progress through callback; any exception from it is
            // logged and turns into a null result, not a rethrow.
            loader.load(appComponents, context, traceId, PriceInfo(CacheReference(cacheType, zoneMapId, callback), RefreshMode.NORMAL_UPDATED))
        } catch (ex: Exception) {
            AppLog.logErrorWithThrowable("Y8.j", "Parsing ZoneMap failed", ex, traceId, true)
            return null
        }
        // If the refresh still left no background file, there is nothing to draw.
        if (!ZoneMapFiles.getBackgroundFile(zoneMapId, context).exists()) {
            return null
        }

        run {
            // A collection is requested first; the system's available memory is then read and
            // turned into kilobytes.
            Runtime.getRuntime().gc()
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            val availableKb = memoryInfo.availMem / 1024
            // Rough need: two bitmaps per zone tile plus background and text, each at the background's size
            val requiredKb = if (!ZoneMapFiles.getZoneDir(zoneMapId, context).exists()) 0
            else {
                // Reached only when the directory exists; without it the requirement is 0 and the
                // memory check passes.
                val tileCount = ZoneMapFiles.listTileNames(zoneMapId, context).size
                val readOptions = BitmapFactory.Options()
                readOptions.inJustDecodeBounds = true
                BitmapFactory.decodeFile(ZoneMapFiles.getBackgroundFile(zoneMapId, context).absolutePath, readOptions)
                // inJustDecodeBounds reads only the size, at 4 bytes per pixel; for example, a
                // 1000x800 background is 3,200,000 / 1024 = 3125 kB, and with 10 tiles
                // (10*2+2)*3125 = 68750 kB are needed.
                val bitmapKb = readOptions.outWidth * readOptions.outHeight * 4 / 1024
                val totalKb = (tileCount * 2 + 2) * bitmapKb
                totalKb
            }
            // Too little memory is logged as a warning and gives null, like the other early exits.
            if (requiredKb > availableKb) {
                AppLog.logWarnWithTraceId("GeoManager", "Not enough memory to load ZoneMap. Needs ${requiredKb}kb. Has ${availableKb}kb", traceId, true)
                return null
            }
            AppLog.logInfoWithTraceId("GeoManager", "Enough memory to load ZoneMap. Needs ${requiredKb}kb. Has ${availableKb}kb", traceId, true)
        }
        val startTime = SystemClock.elapsedRealtime()
        // A cached pool can give each of the 2 + n decode jobs its own thread; shutdown stops
        // further submissions while the submitted jobs finish.
        val executor = Executors.newCachedThreadPool()
        val backgroundFuture = executor.submit(ZoneMapImageLoader(context, zoneMapId, 0))
        val textFuture = executor.submit(ZoneMapImageLoader(context, zoneMapId, 1))
        val tileFutures: MutableList<Future<LabeledBitmap>> = ArrayList(zoneIds.size)
        for (zoneId in zoneIds) {
            tileFutures.add(executor.submit(ZoneTileLoader(context, zoneMapId, zoneId)))
        }
        executor.shutdown()
        // One 40000 ms wait covers all decodes; after a true result the get calls do not block,
        // but a decode that threw rethrows here as ExecutionException.
        if (executor.awaitTermination(40000L, TimeUnit.MILLISECONDS)) {
            val background = backgroundFuture.get()
            val text = textFuture.get()
            // Tiles keep the order of zoneIds, since the futures were submitted in that order.
            val tiles: MutableList<LabeledBitmap> = ArrayList(tileFutures.size)
            for (future in tileFutures) {
                tiles.add(future.get())
            }
            val imageSet = ImageSet(zoneMapId, background, text, tiles)
            AppLog.logInfoWithTraceId("GeoManager", "ZoneMap for owner $zoneMapId read from disk in ${SystemClock.elapsedRealtime() - startTime} ms", traceId, true)
            return imageSet
        } else {
            // A timeout throws instead of returning null, unlike the earlier failure paths.
            throw IllegalStateException("Failed to build ZoneMap after 40000 ms")
        }
    }

    /**
     * Deletes only the files directly inside filesDir/zonemap-<id>/ and then the directory itself.
     * It invalidates the ZONE_MAP cache entry for the owner even when no directory existed.
     */
    private fun deleteZoneMap(ownerId: Int, context: Context, traceId: TraceId) {
        val dir = File(context.filesDir, "/zonemap-$ownerId/")
        if (dir.exists()) {
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    file.delete()
                }
            }
            dir.delete()
        }
        CacheStore.invalidate(
            CacheReference(CacheType.ZONE_MAP, ownerId),
            traceId
        )
    }
}
