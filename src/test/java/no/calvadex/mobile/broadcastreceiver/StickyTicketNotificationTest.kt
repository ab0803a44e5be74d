package no.calvadex.mobile.broadcastreceiver

import android.app.AlarmManager
import android.app.NotificationManager
import android.view.View
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.LauncherActivity
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.activity.SettingsActivity
import no.calvadex.mobile.activity.StickyTicketNotificationProxyActivity
import no.calvadex.mobile.activity.ViewTicketActivity
import no.calvadex.mobile.application.awaitAppStart
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.application.awaitValue
import no.calvadex.mobile.application.buyAndPay
import no.calvadex.mobile.application.startNextScreen
import no.calvadex.mobile.application.startScreen
import app.ticket2.TicketWrapper
import no.calvadex.mobile.application.tapBottomBarTab
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The sticky ticket notification of an owned ticket: switched on in the settings, posted by its alarm's receiver, and its tap. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class StickyTicketNotificationTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    /**
     * A getter rather than a stored field, so each read returns the application Robolectric made
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theAlarmPostsTheOwnedTicketsNotificationWhichOpensIt() {
        // The launch intent resolved from the manifest, as a home screen would start the app; !!
        // fails the test if none is declared.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        val main = startNextScreen("main screen") as MainActivity
        buyAndPay(main, "Single ticket", "Bus and tram")
        awaitAppStart(ViewTicketActivity::class.java)

        // The traveller switches the notification on in the settings (More -> Settings).
        tapBottomBarTab(main, "nav_bar_more")
        val sheet = awaitValue("More sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // The panel inside the sheet's row3 carries the click that starts SettingsActivity, which
        // is then read back as the main screen's next started activity.
        sheet.findViewById<View>(R.id.row3).findViewById<View>(R.id.clickable_row_panel_group).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        awaitValue("sticky switch") { settings.findViewById<View>(R.id.btnMobilePaySettings).takeIf { it.isShown } }.performClick()
        val notifications = app.getSystemService(NotificationManager::class.java)
        // The switch posts the notification with id 2 straight away; awaiting it shows the setting
        // took effect before the alarm path is tried.
        awaitValue("notification from the switch") { shadowOf(notifications).getNotification(2) }
        // Cleared so that the next notification with id 2 can only come from the alarm's receiver,
        // not linger from the switch.
        notifications.cancelAll()

        // The alarm of the ticket's next change is delivered to its receiver, which posts the notification again.
        val alarm = awaitValue("ticket alarm") { shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm }
        // The intent saved in the alarm's PendingIntent; sending it directly stands in for the
        // alarm firing, without moving the clock to its time.
        val broadcast = shadowOf(alarm.operation).savedIntent
        assertEquals(StickyTicketNotificationAlarmReceiver::class.java.name, broadcast.component!!.className)
        app.sendBroadcast(broadcast)
        val notification = awaitValue("sticky notification") { shadowOf(notifications).getNotification(2) }

        // Its tap opens the ticket through the proxy.
        val tap = shadowOf(notification.contentIntent).savedIntent
        // The content intent must target the proxy activity, not the ticket screen itself.
        assertEquals(StickyTicketNotificationProxyActivity::class.java.name, tap.component!!.className)
        val proxy = startScreen(tap)
        // Starts are recorded app-wide: one from an earlier screen may come in first under load.
        val opened = awaitValue("ticket screen") { shadowOf(proxy).nextStartedActivity?.takeIf { it.component?.className == ViewTicketActivity::class.java.name } }
        // The ticket travels as a bundle under "g9.C"; wrapping it in TicketWrapper and reading
        // its name ties the opened screen to the ticket bought above.
        assertEquals("Single ticket", (opened.getBundleExtra("g9.C")?.let { TicketWrapper(it) })!!.ticket.name)
    }
}
