package no.calvadex.mobile.activity

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.test.platform.app.InstrumentationRegistry
import app.ticket2.TicketWrapper
import java.time.Duration
import no.calvadex.mobile.R
import no.calvadex.mobile.application.awaitAppStart
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.application.awaitValue
import no.calvadex.mobile.application.buyAndPay
import no.calvadex.mobile.application.confirmAndPay
import no.calvadex.mobile.application.shownText
import no.calvadex.mobile.application.startMainScreen
import no.calvadex.mobile.application.startScreen
import no.calvadex.mobile.application.tapText
import no.calvadex.mobile.service.FcmMessageListenerService
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Renewing an owned ticket: from its screen's Buy new ticket, a second order of its zone; from its
 * renewal notice (the RENEW_TICKET push), the renewal screen shows the ticket and names its buttons.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class RenewTicketTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun buyNewTicketOrdersTheTicketAgain() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        // A zone ticket, whose next one may be bought while it runs.
        val bought = buyAndPay(startMainScreen(), "Zone ticket", "One zone", trip = "Torget" to "Stasjonen")
        val ticket = startScreen(awaitAppStart(ViewTicketActivity::class.java))
        // The purchase's confirm screen is stopped under the ticket's, as on a phone (a resumed one
        // would take the next purchase's worker results, which are delivered to started screens).
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(bought); callActivityOnStop(bought) }
        val first = TicketWrapper(ticket.intent.getBundleExtra("g9.C")!!).ticket.ticketId

        // Its screen offers Buy new ticket, which opens the ticket machine filled from the ticket
        // (its product for one adult, priced).
        tapText(ticket.window.decorView, ticket.getString(R.string.buy_new_ticket))
        val machine = startScreen(awaitAppStart(TicketMachineActivity::class.java))
        awaitValue("price") { shownText(machine.window.decorView, "35 kr") }
        machine.findViewById<View>(R.id.privateBuyButton).performClick()
        val confirm = startScreen(awaitValue("confirm screen") { shadowOf(machine).nextStartedActivity ?: shadowOf(app).nextStartedActivity })
        confirmAndPay(confirm)

        // The second order gives a new ticket, of the first one's zone, named once.
        val renewed = TicketWrapper(awaitAppStart(ViewTicketActivity::class.java).getBundleExtra("g9.C")!!).ticket
        assertEquals("Zone ticket", renewed.name)
        assertEquals("Sentrum", renewed.validArea)
        assertNotEquals(first, renewed.ticketId)
    }

    @Test
    fun theRenewalNoticeOpensTheOwnedTicketsRenewal() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        buyAndPay(startMainScreen(), "Single ticket", "Bus and tram")
        val stored = awaitAppStart(ViewTicketActivity::class.java)
        val ticketId = TicketWrapper(stored.getBundleExtra("g9.C")!!).ticket.ticketId

        // The backend's renewal notice for the ticket, as Firebase's receiver intent hands it to the messaging service.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val service = Robolectric.buildService(FcmMessageListenerService::class.java).create().get()
        val extras = Bundle().apply {
            putString("ticket_id", ticketId.toString())
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Your ticket expires soon")
            putString("gcm.n.android_channel_id", "renew_ticket")
            putString("gcm.n.click_action", "RENEW_TICKET")
        }
        val thread = Thread { service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras)) }
        thread.start()
        while (thread.isAlive) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); thread.join(20) }

        // Its tap opens the renewal screen, which shows the ticket and opens it from its button.
        val notice = awaitValue("notice") { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.firstOrNull() }
        val renew = startScreen(shadowOf(notice.contentIntent).savedIntent)
        assertEquals(RenewTicketActivity::class.java.name, renew.javaClass.name)
        val button = awaitValue("renewal button") { renew.findViewById<Button>(R.id.primary_button).takeIf { it.text.isNotEmpty() } }
        assertEquals(renew.getString(R.string.fragment_ticket_upgrade_buy), button.text.toString())
        // The second button, to the ticket notices' settings, says so.
        assertEquals("Ticket notice settings", renew.findViewById<Button>(R.id.secondary_button).text.toString())
        button.performClick()
        // Starts are recorded app-wide: one from an earlier screen may come in first under load.
        val opened = awaitValue("ticket screen") { shadowOf(renew).nextStartedActivity?.takeIf { it.component?.className == ViewTicketActivity::class.java.name } }
        assertEquals(ticketId, TicketWrapper(opened.getBundleExtra("g9.C")!!).ticket.ticketId)
    }
}
