/*
 * Stores two untyped slots, primary and secondary, whose types are fixed by the constructor that
 * ran, and offers unrelated operations that each cast the slots to the layout they expect. One
 * layout forwards a transport response through a ServiceCall parser to a result callback. Another
 * keeps a file channel and its lock from acquireFileLock until releaseLock. The View constructor
 * installs a rounded, rippling background that setRadiusDp later resizes, while transformPoints
 * resets a matrix and walks up the view tree using a scratch matrix kept in primary. Calling a
 * method on the wrong layout throws on its cast, and the companion's helpers use no slots.
 */
package app.bridge

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.view.ViewParent
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import app.flow.MutableFlowState
import app.flow.ReadOnlyFlow
import app.flow.StateFlows
import app.misc.DispatchingLambda
import app.model.parcel.Bundleable
import app.ticket2.TicketWrapper
import app.products.ProductCatalog
import app.products.ProductFilter as ActionCatalog
import io.reactivex.exceptions.Exceptions as Errors
import retrofit2.Response as ParsedResponse
import retrofit2.Callback as ResultCallback
import calls.ServiceCall
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.common.InstallIdProvider
import crash.ReportController
import crash.ReportTask
import androidx.room.RoomDatabase as AppDatabase2
import androidx.room.RoomSQLiteQuery as DatabaseConfig
import androidx.room.util.query
import androidx.room.RoomSQLiteQuery as QueryPool
import okhttp3.Call as ActiveCall
import graphics.ComposeColor
import graphics.MatrixOps
import com.google.firebase.crashlytics.internal.network.HttpGetRequest
import items.ItemBatch
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import keys.KeyMapper
import kotlin.reflect.KClass
import layout.NodeSet
import layout.NodeTreeSet
import layout.StateSink
import lists.ListWrapper
import com.google.firebase.crashlytics.internal.network.HttpResponse as HttpResult
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject
import kotlin.Pair as Pair2
import platform.MatrixToWindowCalculator
import platform.MatrixTransforms
import settings.BuildRequestData
import shapes.MaskShape
import shapes.CardShapeDrawable as RoundedBackground
import snapshots.StateSnapshot
import okhttp3.Response as RawResponse
import okhttp3.Callback as TransportCallback

/** Holds two values whose roles depend on the constructor that was used. */
class ReportHelper :
    MatrixToWindowCalculator,
    SuccessContinuation<Boolean, Any?>,
    TransportCallback,
    Bundleable {
    /**
     * First slot, whose type depends on the constructor: a View, a NodeSet, a FileChannel, a
     * KeyMapper, a callback or a map. Each method casts it to the type it needs and fails with a
     * cast exception when the layout differs.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot, paired with primary. The View constructor puts the rounded background here,
     * acquireFileLock puts the FileLock here, and kinds 4, 15, 17 and 18 put the counter, the
     * read-only flow, the second sparse array or the NodeSet here.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Keeps the given function in primary and starts an empty concurrent map in secondary.
     */
    constructor(compute: (Any?) -> Any?) {
        primary = compute
        secondary = ConcurrentHashMap<Any?, Any?>()
    }

    /** The actions of a loaded catalog pair (built by the flagged constructor, actions first). */
    val actionCatalog: ActionCatalog
        get() = primary as ActionCatalog

    /** The products of a loaded catalog pair. */
    val productCatalog: ProductCatalog
        get() = secondary as ProductCatalog

    // The values are stored in reverse order of the arguments.
    constructor(second: Any?, first: Any?) {
        // ReportHelper(x, y) therefore leaves y in primary and x in secondary, so actionCatalog
        // reads y.
        secondary = second
        primary = first
    }

    /**
     * Stores the arguments in their given order. The flag is never read and only separates this
     * signature from the two-argument one; acquireFileLock uses it to keep the channel in primary
     * and the lock in secondary.
     */
    constructor(first: Any?, second: Any?, flag: Boolean) {
        primary = first
        secondary = second
    }

    constructor(view: View) {
        primary = view
        // The corner radius is 2 dp converted to pixels; at density 3.0 this gives 6 px.
        val background = RoundedBackground((primary as View).resources.displayMetrics.density * 2.0f)
        secondary = background
        view.background = background
        // The mask is built with this helper only after both slots are set.
        val drawable = ShapeDrawable(MaskShape(this))
        // The ripple uses one color for pressed, focused and every other state, draws the rounded
        // background as its content and clips to the mask. It replaces the background assigned
        // just above.
        view.background =
            RippleDrawable(
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_focused),
                        IntArray(0),
                    ),
                    intArrayOf(1073741824, 1073741824, 1073741824),
                ),
                secondary as RoundedBackground,
                drawable,
            )
        // Elevation matches the initial radius, 2 dp in pixels.
        view.elevation = (primary as View).resources.displayMetrics.density * 2.0f
    }

    /**
     * Picks a slot layout by kind. Kind 4 gives an id map and counter for getOrComputeId, 15 a
     * state flow for emitIncremented, 17 two sparse arrays for clear, and 18 a map and NodeSet for
     * createSnapshot. Any other value gives two empty NodeSets for contains, updateState and
     * hasPendingItems.
     */
    constructor(kind: Int) {
        when (kind) {
            4 -> {
                primary = ConcurrentHashMap<Any?, Any?>()
                secondary = AtomicInteger(0)
            }
            15 -> {
                // The counter starts at Int.MIN_VALUE, so the first emitIncremented yields
                // Int.MIN_VALUE + 1.
                val state = StateFlows.create(Pair2(Int.MIN_VALUE, null))
                primary = state
                secondary = ReadOnlyFlow(state, 1)
            }
            17 -> {
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
            18 -> {
                primary = LinkedHashMap<Any?, Any?>()
                secondary = NodeSet(null, null, false)
            }
            else -> {
                primary = NodeSet(0)
                secondary = NodeSet(0)
            }
        }
    }

    /**
     * Leaves both slots null, so every slot-reading method fails on its first cast until the
     * fields are assigned directly.
     */
    constructor()

    // The models' interface names the write toBundle.
    override fun toBundle(): Bundle = saveState()

    /**
     * Writes primary's trace value under "t" and secondary's own bundle under "g9.C"; both slots
     * must hold those types or the cast throws.
     */
    fun saveState(): Bundle =
        bundleOf(
            "t" to (primary as TraceId).value,
            "g9.C" to (secondary as TicketWrapper).toBundle(),
        )

    /** Returns whether [node] is in the first set, or, unless [firstOnly], in either set. */
    fun contains(
        node: StateSink,
        firstOnly: Boolean,
    ): Boolean {
        // The first set is always checked. The second is checked only when firstOnly is false, and
        // || skips it once the first matched.
        var found = (primary as NodeSet).contains(node)
        if (!firstOnly) {
            found = found || (secondary as NodeSet).contains(node)
        }
        return found
    }

    /**
     * Adds Crashlytics-specific headers.
     */
    fun getOrComputeId(kClass: KClass<*>): Int {
        @Suppress("UNCHECKED_CAST")
        val ids = primary as ConcurrentHashMap<String, Int>
        // qualifiedName is null for local and anonymous classes, so !! throws for them.
        val name = kClass.qualifiedName!!
        val compute: (Any?) -> Any? = DispatchingLambda(this, 28)
        // The fast path reads without locking. On a miss the map is locked and checked again, so
        // two callers going through the lock cannot both compute the same name.
        return ids[name] ?: synchronized(ids) {
            // putIfAbsent keeps any value already stored for the name, while this call still
            // returns the value it just computed.
            ids[name] ?: (compute(name) as Int).also { ids.putIfAbsent(name, it) }
        }
    }

    /**
     * Get the tags associated with a WorkSpec
     *
     * @param workSpecId The identifier of the WorkSpec to query for
     * @return A List of tags associated with that WorkSpec
     */
    fun getTagsForWorkSpec(workSpecId: String?): ArrayList<String?> {
        val sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?"
        // The pooled statement has one bind slot and must be released, which the finally block
        // does.
        val statement: DatabaseConfig = QueryPool.acquire(sql, 1)
        if (workSpecId == null) {
            // A null id binds SQL NULL, and work_spec_id=NULL is never true, so the result is then
            // empty.
            statement.bindNull(1)
        } else {
            statement.bindString(1, workSpecId)
        }
        val database = primary as AppDatabase2
        // Room throws here when called on the main thread while main-thread queries are
        // disallowed.
        database.assertNotMainThread()
        val query = query(database, statement, false)
        try {
            // Sized from the cursor count. DISTINCT makes each tag appear once, and a NULL tag
            // column becomes a null element.
            val result = ArrayList<String?>(query.count)
            while (query.moveToNext()) {
                result.add(if (query.isNull(0)) null else query.getString(0))
            }
            return result
        } finally {
            // Runs on success and on exceptions, closing the cursor before returning the statement
            // to the pool.
            query.close()
            statement.release()
        }
    }

    fun parseJsonResponse(response: HttpResult): JSONObject? {
        Log.isLoggable(
            "FirebaseCrashlytics",
            Log.VERBOSE,
        )
        val requestStatus: Int = response.code()
        // Only statuses 200 to 203 are parsed; 204 and every other code yield null. For example,
        // code 201 with body {"a":1} returns that object.
        if (requestStatus in 200..203) {
            val body: String = response.body() as String
            try {
                // A body that is not a JSON object makes the constructor throw, which is caught
                // and turns into null.
                return JSONObject(body)
            } catch (e: Exception) {
            }
        }
        return null
    }

    /**
     * Only the first sparse array of the kind 17 layout is emptied; the second is left as is.
     */
    fun clear() {
        (primary as SparseIntArray).clear()
    }

    /** Determines whether either of the two node sets holds any node. */
    fun hasPendingItems(): Boolean =
        !(
            ((secondary as NodeSet).set as NodeTreeSet).isEmpty() &&
                ((primary as NodeSet).set as NodeTreeSet).isEmpty()
        )

    /** Releases the file lock and closes its channel. */
    fun releaseLock() {
        // The lock is released before the channel closes. An IOException from either is swallowed,
        // and a failed release skips closing the channel.
        try {
            (secondary as FileLock).release()
            (primary as FileChannel).close()
        } catch (e: IOException) {
        }
    }

    /** Emits a new pair holding the incremented counter and [multi]. */
    fun emitIncremented(multi: Boolean?) {
        // Requires the kind 15 layout, whose pair holds an Int counter first.
        val state = primary as MutableFlowState
        // At Int.MAX_VALUE the addition wraps around to Int.MIN_VALUE.
        val next = ((state.value as Pair2<*, *>).first as Number).toInt() + 1
        state.updateValue(Pair2(next, multi))
    }

    /**
     * Requires the kind 18 layout: a LinkedHashMap in primary and a NodeSet in secondary.
     */
    fun createSnapshot(): StateSnapshot =
        @Suppress("UNCHECKED_CAST")
        StateSnapshot(primary as LinkedHashMap<Any?, Any?>, secondary as NodeSet)

    /** Removes items from [response] once 7 items with the same key have been kept. */
    fun limitOccurrences(response: ItemBatch) {
        @Suppress("UNCHECKED_CAST")
        val cache = secondary as LinkedHashMap<Any?, Int>
        // Counts are kept per call; clearing first means earlier batches do not count.
        cache.clear()
        val iterator = response.items.iterator()
        while (iterator.hasNext()) {
            val matchId = iterator.next()
            // Items are grouped by their mapped key, not by equality of the items themselves.
            val mergedMatchId = (primary as KeyMapper).keyOf(matchId)
            val oldCount = cache[mergedMatchId]
            val newCount = if (oldCount != null) oldCount else 0
            // With nine items sharing one key, the first seven raise the count to 7 and the last
            // two are removed, so the count never exceeds 7.
            if (newCount == 7) {
                iterator.remove()
                continue
            }
            cache[mergedMatchId] = newCount + 1
        }
    }

    /**
     * Returns the task from submitting ReportTask(0, this, value) to the controller's worker, so
     * this continuation's result follows that task.
     */
    override fun then(value: Boolean?): Task<Any?> =
        (secondary as ReportController).worker.submit(ReportTask(0, this, value))

    override fun onResponse(
        call: ActiveCall,
        response: RawResponse,
    ) {
        // primary holds the callback and secondary the ServiceCall, which is reported to the
        // callback in place of the raw call.
        val callback = primary as ResultCallback<Any?>
        val serviceCall = secondary as ServiceCall
        val parsed: ParsedResponse<Any?>
        try {
            parsed = serviceCall.parseResponse(response)
        } catch (thr: Throwable) {
            // throwIfFatal rethrows fatal errors such as VirtualMachineError; any other error is
            // reported to the callback as a parse failure.
            Errors.throwIfFatal(thr)
            try {
                callback.onFailure(serviceCall, thr)
            } catch (e2: Throwable) {
                Errors.throwIfFatal(e2)
                e2.printStackTrace()
            }
            // Returning here means onResponse is not called after a parse failure, so the callback
            // sees one outcome.
            return
        }
        try {
            // An exception thrown by the callback is printed, unless fatal, and is not propagated
            // to the transport thread.
            callback.onResponse(serviceCall, parsed)
        } catch (thr: Throwable) {
            Errors.throwIfFatal(thr)
            thr.printStackTrace()
        }
    }

    fun isSameKey(
        left: Any?,
        right: Any?,
    ): Boolean {
        val keyMapper = primary as KeyMapper
        val b = keyMapper.keyOf(left)
        val other = keyMapper.keyOf(right)
        // Two items count as the same when their mapped keys are equal by equals, even if the
        // items themselves differ.
        return b == other
    }

    /** Pre-multiplies [point] with the transforms from the window down to [view]. */
    fun transformToRoot(
        view: View,
        point: FloatArray,
    ) {
        val parent: ViewParent? = view.parent
        val matrixToParent = primary as FloatArray
        if (parent is View) {
            // Ancestors are applied first, from the root down. The recursive call reuses the
            // scratch matrix, which works because each step resets it before use.
            transformToRoot(parent, point)
            // Scroll is negated: a view scrolled 30 px down shifts its content up by 30 px.
            val scrollX = -view.scrollX.toFloat()
            val scrollY = -view.scrollY.toFloat()
            MatrixOps.reset(matrixToParent)
            MatrixOps.translate(matrixToParent, scrollX, scrollY)
            MatrixTransforms.preTransform(point, matrixToParent)
            // left and top are the offset inside the parent; for example, left 12 and top 40 move
            // the point by (12, 40).
            val left = view.left.toFloat()
            val top = view.top.toFloat()
            MatrixOps.reset(matrixToParent)
            MatrixOps.translate(matrixToParent, left, top)
            MatrixTransforms.preTransform(point, matrixToParent)
        } else {
            // The root has no View parent, so its window location replaces left and top.
            // getLocationInWindow needs an array of at least two elements.
            val locationInWindow = secondary as IntArray
            view.getLocationInWindow(locationInWindow)
            val scrollX = -view.scrollX.toFloat()
            val scrollY = -view.scrollY.toFloat()
            MatrixOps.reset(matrixToParent)
            MatrixOps.translate(matrixToParent, scrollX, scrollY)
            MatrixTransforms.preTransform(point, matrixToParent)
            val left = locationInWindow[0].toFloat()
            val top = locationInWindow[1].toFloat()
            MatrixOps.reset(matrixToParent)
            MatrixOps.translate(matrixToParent, left, top)
            MatrixTransforms.preTransform(point, matrixToParent)
        }
        // The view's own transform is applied last and is skipped when it is the identity.
        val matrix = view.matrix
        if (!matrix.isIdentity) {
            ComposeColor.setFrom(matrix, matrixToParent)
            MatrixTransforms.preTransform(point, matrixToParent)
        }
    }

    override fun transformPoints(
        view: View,
        point: FloatArray,
    ) {
        // Resets point to the identity first, so the result holds only this view's chain up to the
        // window.
        MatrixOps.reset(point)
        transformToRoot(
            view,
            point,
        )
    }

    override fun onFailure(
        call: ActiveCall,
        response: IOException,
    ) {
        // Forwards the transport failure to the callback together with the ServiceCall; exceptions
        // from the callback are printed unless fatal.
        try {
            (primary as ResultCallback<Any?>).onFailure(
                secondary as ServiceCall,
                response,
            )
        } catch (thr: Throwable) {
            Errors.throwIfFatal(thr)
            thr.printStackTrace()
        }
    }

    /** Adds [node] to both sets, or only to the second one when the first lacks it. */
    fun updateState(
        node: StateSink,
        addToBoth: Boolean,
    ) {
        val second = secondary as NodeSet
        val first = primary as NodeSet
        // With addToBoth the node joins both sets. Otherwise it joins the second only when the
        // first lacks it, so a node already in the first is left as is.
        if (addToBoth) {
            first.add(node)
            second.add(node)
        } else if (!first.contains(node)) {
            second.add(node)
        }
    }

    /** Sets the radius in DP for this View. */
    fun setRadiusDp(radiusDp: Float) {
        val cardBackground = secondary as RoundedBackground
        // For example, 8 dp at density 2.5 gives 20 px.
        val radius = (primary as View).resources.displayMetrics.density * radiusDp
        // An unchanged radius skips the bounds update and the redraw.
        if (radius != cardBackground.radius) {
            cardBackground.radius = radius
            cardBackground.updateBounds(null)
            cardBackground.invalidateSelf()
        }
    }

    /** Stores the shadow bounds and pads the card by them plus its content padding. */
    fun setCardPadding(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        val cardView = secondary as CardView
        // The shadow bounds are stored unchanged. Only the padding adds the content padding; for
        // example, shadow left 4 plus content left 8 gives 12.
        cardView.mShadowBounds.set(left, top, right, bottom)
        val contentPadding = cardView.mContentPadding
        setCardViewPadding(
            cardView,
            (left + contentPadding.left),
            (top + contentPadding.top),
            (right + contentPadding.right),
            (bottom + contentPadding.bottom),
        )
    }

    /**
     * These helpers read neither slot.
     */
    companion object {
        /** Builds the parameters describing the app build. */
        @JvmStatic
        fun buildAppParams(buildData: BuildRequestData): HashMap<String, String?> {
            // The instance id is added only when it is non-empty; null or an empty id leaves the
            // key out.
            val builder = HashMap<String, String?>()
            builder["build_version"] = buildData.buildVersion
            builder["display_version"] = buildData.displayVersion
            builder["source"] = buildData.source.toString()
            val instanceId: String? = buildData.instanceId
            if (!TextUtils.isEmpty(instanceId)) {
                builder["instance"] = instanceId
            }
            return builder
        }

        @JvmStatic
        fun wrapList(sourceList: List<*>): ListWrapper =
            if (sourceList.isEmpty()) {
                // Empty lists share the single EMPTY wrapper instead of getting a new instance.
                ListWrapper.EMPTY
            } else {
                ListWrapper(sourceList)
            }

        @JvmStatic
        fun countWraps(
            maxCaretPosition: Int,
            caretPos: Int,
        ): Int {
            // For caretPos of 1 or more, the counter resets each time it reaches caretPos, so the
            // result is maxCaretPosition / caretPos: 5 and 2 give 2. For caretPos of 0 or less,
            // every step counts and the final check adds one more, so 2 and 0 give 3.
            var wordCount = 0
            var currLineCount = 0
            for (i in 0 until maxCaretPosition) {
                currLineCount++
                if (currLineCount == caretPos) {
                    wordCount++
                    currLineCount = 0
                } else if (currLineCount > caretPos) {
                    wordCount++
                    currLineCount = 1
                }
            }
            // After the loop this holds only when caretPos is 0 or less, because for larger values
            // the counter stays below caretPos.
            if (currLineCount + 1 > caretPos) {
                wordCount++
            }
            return wordCount
        }

        /** Locks "generatefid.lock" in the app's files directory; returns null if that fails. */
        @JvmStatic
        fun acquireFileLock(context: Context): ReportHelper? {
            var channel: FileChannel? = null
            var fileLock: FileLock? = null
            // Errors, and the OverlappingFileLockException thrown when this process already holds
            // an overlapping lock, also fall through to the cleanup below.
            try {
                val lockFile = File(context.filesDir, "generatefid.lock")
                val opened = RandomAccessFile(lockFile, "rw").channel
                channel = opened
                // lock() blocks until no other process holds a lock on this file.
                fileLock = opened.lock()
                // The flagged constructor keeps the channel in primary and the lock in secondary,
                // the layout releaseLock expects.
                return ReportHelper(opened, fileLock, false)
            } catch (_: IOException) {
            } catch (_: Error) {
            } catch (_: OverlappingFileLockException) {
            }
            // Cleanup runs only after a failure. Whatever was obtained is released and closed,
            // ignoring further IOExceptions.
            if (fileLock != null) {
                try {
                    fileLock.release()
                } catch (_: IOException) {
                }
            }
            if (channel != null) {
                try {
                    channel.close()
                } catch (_: IOException) {
                }
            }
            return null
        }

        /**
         * Adds Crashlytics-specific headers.
         */
        @JvmStatic
        fun addCrashlyticsHeaders(
            httpRequest: HttpGetRequest,
            buildData: BuildRequestData,
        ) {
            // Each header is set only when its value is non-null, so a null app id, device model
            // or OS version leaves that header out.
            addParamToRequestIfKeyIsNotNull(
                httpRequest,
                "X-CRASHLYTICS-GOOGLE-APP-ID",
                buildData.appId,
            )
            addParamToRequestIfKeyIsNotNull(httpRequest, "X-CRASHLYTICS-API-CLIENT-TYPE", "android")
            addParamToRequestIfKeyIsNotNull(httpRequest, "X-CRASHLYTICS-API-CLIENT-VERSION", "19.0.0")
            addParamToRequestIfKeyIsNotNull(httpRequest, "Accept", "application/json")
            addParamToRequestIfKeyIsNotNull(httpRequest, "X-CRASHLYTICS-DEVICE-MODEL", buildData.deviceModel)
            addParamToRequestIfKeyIsNotNull(httpRequest, "X-CRASHLYTICS-OS-BUILD-VERSION", buildData.osBuildVersion)
            addParamToRequestIfKeyIsNotNull(httpRequest, "X-CRASHLYTICS-OS-DISPLAY-VERSION", buildData.osDisplayVersion)
            // The installation id comes from the provider cast to InstallIdProvider; the cast
            // throws if another type is supplied.
            addParamToRequestIfKeyIsNotNull(
                httpRequest,
                "X-CRASHLYTICS-INSTALLATION-ID",
                (buildData.installIdProvider as InstallIdProvider)
                    .installIds
                    .crashlyticsInstallId,
            )
        }

        @JvmStatic
        fun addParamToRequestIfKeyIsNotNull(
            httpRequest: HttpGetRequest,
            key: String,
            value: String?,
        ) {
            // Only the value is checked. A null value leaves any existing header under key
            // untouched, and a non-null one overwrites it.
            if (value != null) {
                @Suppress("UNCHECKED_CAST")
                (httpRequest.headers as HashMap<String, String>)[key] = value
            }
        }
    }
}
