package no.calvadex.mobile.service

import no.calvadex.mobile.application.awaitValue
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.net.ConnectivityManager
import app.account.AppDataManager
import app.ticket2.TicketWrapper
import java.time.Instant
import java.time.LocalDate
import no.calvadex.mobile.R
import no.calvadex.mobile.application.buyAndPay
import no.calvadex.mobile.application.pickDay
import no.calvadex.mobile.application.startScreen
import no.calvadex.mobile.application.tapBottomBarTab
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject
import stubs.backend.LocalBackend
import stubs.backend.TicketChanges
import java.time.Duration
import no.calvadex.mobile.activity.LauncherActivity
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.activity.RenewTicketActivity
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.deviations.SituationActivity
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Push messages as Firebase hands them to the app's messaging service, each run to its result. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class PushMessagesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var service: FcmMessageListenerService
    private lateinit var mainScreen: Intent

    @Before
    fun start() {
        // The app has been started once on this phone (registered with the backend).
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        mainScreen = awaitValue("main screen") { shadowOf(app).nextStartedActivity }
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        service = Robolectric.buildService(FcmMessageListenerService::class.java).create().get()
    }

    /** Delivers a message as Firebase's receiver intent does, on a thread of its own (as Firebase's executor). */
    private fun deliver(data: Map<String, String>, notification: Map<String, String> = emptyMap()) {
        val extras = Bundle()
        data.forEach { (key, value) -> extras.putString(key, value) }
        if (notification.isNotEmpty()) extras.putString("gcm.n.e", "1")
        notification.forEach { (key, value) -> extras.putString("gcm.n.$key", value) }
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras)
        val thread = Thread { service.handleIntent(intent) }
        thread.start()
        while (thread.isAlive) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            thread.join(20)
        }
    }

    @Test
    fun newTokenReachesTheBackendWithTheNextScreenTask() {
        // The app's instance at the backend (registered as the app's first request does it, where the
        // launcher needed none: it opens a ticket an earlier test bought, as the database outlives the test).
        val id = AppDataManager.getInstanceId(app, service.dataStoreManager, TraceId("test"))
        val backend = LocalBackend.data!!
        val instance = backend.instances().single { it.instanceId == id }
        val name = instance.instanceName
        val instances = backend.instances().size

        // The token comes off line: the departures tab's favourites (none stored) still load, and the
        // token's send fails, so it waits.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val thread = Thread { service.handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2")) }
        thread.start()
        thread.join()
        val prefs = app.getSharedPreferences(app.packageName + "_preferences", 0)
        assertEquals("token-2", prefs.getString("fcmRegId", null))
        assertEquals(false, prefs.getBoolean("fcmRegIdAP", true))
        // The main screen as the app's other screens open it (the launcher may have opened a ticket).
        val main = startScreen(Intent(app, MainActivity::class.java))
        fun tab(tag: String) = awaitValue(tag) { runCatching { tapBottomBarTab(main, tag) }.getOrNull() }
        // The departures tab's load, with time for the send that follows it.
        fun loadDepartures() {
            tab("nav_bar_realtime")
            awaitValue("departures tab") { main.findViewById<View>(R.id.realtime_favorites_favorites_view)?.takeIf { it.isShown } }
            Thread.sleep(1000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        loadDepartures()
        assertEquals(false, prefs.getBoolean("fcmRegIdAP", true))
        assertEquals(1, instance.registrations)

        // On line again, the next tab's load sends it to the backend, which records it on this instance.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        tab("nav_bar_ticket")
        awaitValue("token sent") { if (prefs.getBoolean("fcmRegIdAP", false)) true else null }
        assertEquals("token-2", instance.registration.getString("cloudMessageToken"))
        assertEquals(name, instance.instanceName)
        assertEquals(instances, backend.instances().size)
        // Sent once: the loads that follow don't send it again.
        loadDepartures()
        assertEquals(2, instance.registrations)
        assertNull(prefs.getString("fcmRegId", null))
    }

    @Test
    fun operatingStatusIsStoredAndCleared() {
        val appStatus = service.dataStoreManager.appStatus
        deliver(mapOf("command" to "OPERATING_STATUS", "owners" to "101,102", "operating.status" to "true",
            "title.NORWEGIAN" to "Forsinkelser", "body.NORWEGIAN" to "Trikken er forsinket.",
            "title.ENGLISH" to "Delays", "body.ENGLISH" to "The tram is delayed."))
        val shown = awaitValue("stored status") { appStatus.readBlocking() }
        assertEquals("Delays", shown.getTitle().toString())
        deliver(mapOf("command" to "OPERATING_STATUS", "owners" to "102", "operating.status" to "false"))
        awaitValue("cleared status") { if (appStatus.readBlocking() == null) true else null }
    }

    @Test
    fun clearCacheHasTheCachedDataFetchedAnew() {
        // The cached answers still in date (an answer fetched again is stored as a new row).
        fun fresh() = AppDatabase.readDatabase.query("SELECT _id FROM cache WHERE expiration_date > 0", arrayOf<Any?>())
            .use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getLong(0) else null }.toSet() }
        val before = fresh()
        assertTrue("nothing cached at start", before.isNotEmpty())
        deliver(mapOf("command" to "CLEAR_CACHE"))
        awaitValue("cleared cache") { if (fresh().intersect(before).isEmpty()) true else null }
    }

    @Test
    fun situationMessageIsNotifiedOnceOpeningTheSituation() {
        deliver(mapOf("command" to "SHOW_SITUATION_DETAIL", "situation_number" to "TRN:SN:1"),
            mapOf("title" to "Track works", "body" to "The tram does not serve Sørparken.", "android_channel_id" to "situations"))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val posted = awaitValue("notification") { notifications.allNotifications.firstOrNull() }
        // The situation is loaded before the notification is posted; no second one follows.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(1, notifications.allNotifications.size)
        assertEquals(SituationActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun ticketUpdateFetchesTheChangedTicket() {
        // A 30-day ticket bought to start tomorrow, then moved a day on by the backend (the stand-in's own change).
        val start = LocalDate.now().plusDays(1)
        buyAndPay(startScreen(mainScreen), "30-day ticket", "Bus and tram") { confirm ->
            confirm.findViewById<View>(R.id.date_pnl).performClick()
            pickDay(start)
        }
        val ticket = TicketWrapper(awaitValue("stored ticket") { shadowOf(app).nextStartedActivity?.getBundleExtra("g9.C") })
        // The server's ticket id (the constructor's validFrom place) is its reference at the stand-in.
        val ref = ticket.data.validFrom.toString()
        val moved = ticket.validFromMillis + 86_400_000L
        val backend = LocalBackend.data!!
        TicketChanges(backend).changeStart(backend.instances().first { backend.orders.ticket(it, ref) != null }, ref,
            JSONObject().put("newStartDate", Instant.ofEpochMilli(moved).toString()))

        deliver(mapOf("command" to "TICKET_UPDATE", "ticketRef" to ref))
        val stored = AppDatabase.readDatabase.query("SELECT valid_start FROM tickets WHERE ticket_id = ?", arrayOf<Any?>(ref.toLong()))
            .use { it.moveToFirst(); it.getLong(0) }
        assertEquals(moved / 1000, stored)
    }

    @Test
    fun pickupCodeUpdateStoresItsStatus() {
        // A pickup code as a purchase stores it, still CREATED.
        AppDatabase.writeDatabase.execSQL(
            "INSERT INTO pickup_codes (pickup_code, pickup_url, pickup_code_id, status, order_type, name, product_template_id, action_id, exclude_suggestion, purchased, cancelled, zone_type, adjacent_zones, number_of_zones, valid_all_zones, valid_area, price_text, payment_text, pickup_code_ref) " +
                "VALUES ('K7Q2', '', 7, 'CREATED', 0, 'Bus and tram', 1, 1, 0, 0, 0, 0, 0, 1, 0, '', '', '', 'PC-7')", arrayOf<Any?>())
        deliver(mapOf("command" to "PICKUPCODE_UPDATE", "pickup_code_ref" to "PC-7", "pickup_code_status" to "DELIVERED"))
        val status = AppDatabase.readDatabase.query("SELECT status FROM pickup_codes WHERE pickup_code_ref = ?", arrayOf<Any?>("PC-7"))
            .use { it.moveToFirst(); it.getString(0) }
        // The row, which has no zones, goes again: the app's database outlives the test.
        AppDatabase.writeDatabase.execSQL("DELETE FROM pickup_codes WHERE pickup_code_ref = ?", arrayOf<Any?>("PC-7"))
        assertEquals("DELIVERED", status)
    }

    @Test
    fun notificationsOpenTheScreensTheyName() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun opened(clickAction: String, channel: String, data: Map<String, String>): String? {
            deliver(data, mapOf("title" to clickAction, "body" to "", "android_channel_id" to channel, "click_action" to clickAction))
            // Each posts a notification of its own (they are kept by id, in no order).
            val posted = notifications.allNotifications.single { it.extras.getString("android.title") == clickAction }
            return posted.contentIntent?.let { shadowOf(it).savedIntent.component!!.className }
        }
        assertEquals(LauncherActivity::class.java.name, opened("TICKET_SHOW", "tickets_valid", mapOf("ticketRef" to "T-1")))
        // A second ticket's notification opens that ticket, not the first.
        deliver(mapOf("ticketRef" to "T-2"), mapOf("title" to "Second ticket", "body" to "", "android_channel_id" to "tickets_valid", "click_action" to "TICKET_SHOW"))
        val second = notifications.allNotifications.single { it.extras.getString("android.title") == "Second ticket" }
        assertEquals("T-2", shadowOf(second.contentIntent).savedIntent.getStringExtra("ticketRef"))
        assertEquals(RenewTicketActivity::class.java.name, opened("RENEW_TICKET", "renew_ticket", mapOf("ticket_id" to "11")))
        // A pickup code the phone does not hold opens the main screen.
        assertEquals(MainActivity::class.java.name, opened("PICKUPCODE_SHOW", "pickup_codes", mapOf("pickup_code_ref" to "PC-9")))
        assertNull(opened("NEWS", "operating_status", mapOf("info" to "1")))
        assertEquals(5, notifications.allNotifications.size)
    }
}
