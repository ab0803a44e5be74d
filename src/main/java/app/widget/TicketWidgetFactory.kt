/*
 * Supplies the rows of an app widget's ticket list from the locally stored valid tickets.
 * onDataSetChanged loads the list into tickets, starts a one-off SAPI migration in the Troms
 * region and pushes an overall widget status through AppWidgetManager. getCount, getItemId and
 * getViewAt then read that cached list. A widget id placed in the shared widgetIds list forces a
 * synchronous reload on the next getCount. The widget id comes from the intent extra "appWidgetId"
 * and defaults to 0.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.account.OfflineSnackbarController
import app.account.SapiMigration
import app.cache.RefreshMode
import launch.CoroutineLauncher
import app.datastore.AppComponents
import app.datastore.PreferencesReader
import app.ui2.AppLog
import db.query.PurchaseDbQuery
import db.query.PurchaseStatus
import app.state.WidgetStatus
import app.status.TicketStatus
import app.ticket.PurchaseServiceUtils
import app.ticket2.TicketWrapper
import util.StringUtils
import app.context.AppHelpers
import app.context.ContextExtensions
import app.context.TicketWidgetUtils
import app.context.TravelHelpers
import java.util.Timer
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.activity.fragment.ViewTicketIntents

class TicketWidgetFactory(
    @JvmField val dataStoreManager: AppComponents,
    @JvmField val context: Context,
    @JvmField val intent: Intent
) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Null until the first load and after a failed read, and every reader treats null as an empty
     * list.
     */
    @JvmField
    var tickets: List<TicketWrapper>? = null

    /**
     * Armed for each load and cancelled as soon as the read finishes, so RefreshController only
     * fires if reading takes longer than one second.
     */
    @JvmField
    var refreshTimer: Timer? = null

    /**
     * Kept per instance, so each factory starts the migration at most once.
     */
    @JvmField
    var migrationStarted = false

    private val appWidgetManager: AppWidgetManager by lazy { AppWidgetManager.getInstance(context) }

    override fun getCount(): Int {
        // onDataSetChanged removes the id, so the reload triggered here runs once for each time
        // the id is added to widgetIds.
        if (widgetIds.contains(intent.getIntExtra("appWidgetId", 0))) {
            onDataSetChanged()
        }
        val tickets = this.tickets
        return tickets?.size ?: 0
    }

    override fun getItemId(i: Int): Long {
        val tickets = this.tickets
        // Positions outside the list map to id 0. For valid positions, the stable ids are the
        // tickets' data ids.
        return if (tickets != null && i >= 0 && i < tickets.size) tickets[i].data.id else 0L
    }

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewAt(i: Int): RemoteViews {
        val tickets = this.tickets
        val context = this.context
        // Null tickets, an empty list or a position past the end all return the bare layout, with
        // only the visibility of 2131362312 changed and no click intent.
        if (tickets != null) {
            val traceId = TraceId(StringUtils.build(StringBuilder("kkdroid-")))
            if (!tickets.isEmpty() && i < tickets.size) {
                val currentTimeMillis = System.currentTimeMillis()
                val ticketWrapped = tickets[i]
                val appWidgetOptions = appWidgetManager.getAppWidgetOptions(intent.getIntExtra("appWidgetId", 0))
                val appWidgetMinWidth = appWidgetOptions.getInt("appWidgetMinWidth")
                val remoteViews3 = RemoteViews(context.packageName, 2131558776)
                remoteViews3.setTextViewText(2131362483, ticketWrapped.data.title)
                remoteViews3.setTextViewText(2131363052, ticketWrapped.getDisplayName())
                remoteViews3.setTextViewText(2131363124, ticketWrapped.createView(context, false).toString())
                remoteViews3.setTextViewText(2131363073, TravelHelpers.validityText(context, currentTimeMillis, ticketWrapped, false).toString())

                // Both click targets get a fill-in intent for the same ticket; the second intent
                // is created with true as its extra argument.
                val intentB = ViewTicketIntents.createIntent(this.context, ticketWrapped)
                intentB.addFlags(335544320)
                remoteViews3.setOnClickFillInIntent(2131362312, intentB)
                remoteViews3.setViewVisibility(2131362312, 0)
                // The look of the second target depends on the widget's minimum width. Below 250,
                // only its visibility is set. From 250 to 344, it gets an icon with empty text and
                // 10/8/6/8 dp padding. From 345 up, and for any negative width, it gets the text
                // resource plus the icon with 16/8 dp padding.
                if (appWidgetMinWidth >= 0 && appWidgetMinWidth < 250) {
                    remoteViews3.setViewVisibility(2131362290, 8)
                } else if (250 <= appWidgetMinWidth && appWidgetMinWidth < 345) {
                    remoteViews3.setViewVisibility(2131362290, 0)
                    remoteViews3.setTextViewText(2131362290, "")
                    remoteViews3.setTextViewCompoundDrawables(2131362290, 2131231749, 0, 0, 0)
                    val dp = ContextExtensions.dpToPx(8, context)
                    remoteViews3.setViewPadding(2131362290, ContextExtensions.dpToPx(10, context), dp, ContextExtensions.dpToPx(6, context), dp)
                } else {
                    remoteViews3.setViewVisibility(2131362290, 0)
                    remoteViews3.setTextViewText(2131362290, context.getString(2131952232))
                    remoteViews3.setTextViewCompoundDrawables(2131362290, 2131231749, 0, 0, 0)
                    val horizontal = ContextExtensions.dpToPx(16, context)
                    val vertical = ContextExtensions.dpToPx(8, context)
                    remoteViews3.setViewPadding(2131362290, horizontal, vertical, horizontal, vertical)
                }
                val intentB2 = ViewTicketIntents.createIntent(this.context, ticketWrapped, true)
                intentB2.addFlags(335544320)
                remoteViews3.setOnClickFillInIntent(2131362290, intentB2)
                AppLog.logInfoWithTraceId(
                    "TicketWidgetViewFactory",
                    "Ticket " + ticketWrapped.data.id + " (" + i + " of " + tickets.size + ") in widget updated",
                    traceId, true
                )
                return remoteViews3
            }
            AppLog.logWarnWithTraceId(
                "TicketWidgetViewFactory",
                "getViewAt position " + i + ". ticketsWrapped size = " + tickets.size, traceId, true
            )
            val remoteViews2 = RemoteViews(context.packageName, 2131558776)
            remoteViews2.setViewVisibility(2131362312, 8)
            return remoteViews2
        }
        val remoteViews = RemoteViews(context.packageName, 2131558776)
        remoteViews.setViewVisibility(2131362312, 8)
        return remoteViews
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun onCreate() {
    }

    override fun onDataSetChanged() {
        val traceId = TraceId(StringUtils.build(StringBuilder("kkdroid-")))
        val i = intent.getIntExtra("appWidgetId", 0)
        widgetIds.remove(i)
        AppLog.logInfoWithTraceId("TicketWidgetViewFactory", "Running onDataSetChanged for widget $i", traceId, true)
        val context = this.context
        val dataStoreManager = this.dataStoreManager
        // The database is initialised on every load, before any read.
        AppDatabase.lock.initDatabase(context, dataStoreManager, null)
        // The flag is set before launching, so a later data-set change on this instance never
        // starts another migration, even while the first one is running.
        if (!migrationStarted && AppHelpers.isTromsRegion(context)) {
            val migrationTraceId = TraceId(StringUtils.build(StringBuilder("kkdroid-")))
            AppLog.logInfoWithTraceId("TicketWidgetViewFactory", "SAPI-migrering blir initiert fra widget", migrationTraceId, true)
            migrationStarted = true
            val onMigrated = OfflineSnackbarController(this, migrationTraceId, context, 2)
            CoroutineLauncher.launch(
                dataStoreManager, migrationTraceId, onMigrated,
                SapiMigration(dataStoreManager, migrationTraceId, null)
            )
        }
        val timer = this.refreshTimer
        timer?.cancel()
        val timer2 = Timer()
        // Any previous timer is cancelled first, so at most one RefreshController is pending per
        // instance.
        timer2.schedule(RefreshController(traceId, this, i), 1000L)
        this.refreshTimer = timer2
        val startTime = System.currentTimeMillis()

        val purchaseWrapped: List<TicketWrapper>? = try {
            val purchaseDbQuery = PurchaseDbQuery()
            purchaseDbQuery.state = PurchaseStatus.TICKETS
            purchaseDbQuery.statusFilters = arrayOf(TicketStatus.VALID)
            purchaseDbQuery.includeHidden = true
            // Only valid tickets, including hidden ones, are read, and only TicketWrapper entries
            // are kept. Any exception leaves tickets null, which later selects the ERROR status.
            PurchaseServiceUtils.readPurchaseList(dataStoreManager, context, traceId, purchaseDbQuery, RefreshMode.WITH_FALLBACK)
                .filterIsInstance(TicketWrapper::class.java)
        } catch (exception: Exception) {
            AppLog.logErrorWithThrowable("TicketWidgetViewFactory", "Reading tickets failed", exception, traceId, true)
            null
        }

        this.tickets = purchaseWrapped
        val timer3 = this.refreshTimer
        timer3?.cancel()
        val spent = System.currentTimeMillis() - startTime
        AppLog.logInfoWithTraceId(
            "TicketWidgetViewFactory",
            "${this.tickets?.size} tickets in source for id $i. Spent $spent ms",
            traceId, true
        )

        val appStatus = dataStoreManager.appStatus
        // A non-empty set from appStatus takes precedence and yields
        // MIGRATED_BUT_TICKETS_UNFETCHED even when tickets loaded. ERROR or NORMAL is decided only
        // when the set is empty.
        val t = if (!(appStatus.readBlocking(PreferencesReader(appStatus, 3)) as Set<*>).isEmpty()) {
            WidgetStatus.MIGRATED_BUT_TICKETS_UNFETCHED
        } else if (this.tickets == null) {
            WidgetStatus.ERROR
        } else {
            WidgetStatus.NORMAL
        }

        val value = appWidgetManager
        // Rebuilds the whole widget for this id with the chosen status, separately from the rows
        // this factory serves.
        value.updateAppWidget(i, TicketWidgetUtils.buildRemoteViews(context, i, t))
    }

    override fun onDestroy() {
    }

    companion object {
        // Widgets whose ticket list must be reloaded on the next getCount()
        @JvmField
        val widgetIds: ArrayList<Int> = ArrayList()
    }
}
