/*
 * Starts the app at the launcher, buys a 30-day ticket that starts tomorrow and opens that
 * ticket's screen. It then changes the ticket's start twice: first to a picked day through
 * PickDateActivity, then to now through a confirmation dialog. The start day is read from the
 * ViewTicketFragment's ticket each time, so the same fragment is checked after each change. The
 * date screen's result is handed back to the ticket screen by hand, and each change is awaited
 * with awaitValue rather than asserted at once.
 */
package no.calvadex.mobile.activity

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.status.TicketStatus
import androidx.fragment.app.FragmentActivity
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.ViewTicketFragment
import no.calvadex.mobile.application.awaitAppStart
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.application.awaitValue
import no.calvadex.mobile.application.buyAndPay
import no.calvadex.mobile.application.pickDay
import no.calvadex.mobile.application.shownText
import no.calvadex.mobile.application.startNextScreen
import no.calvadex.mobile.application.startScreen
import no.calvadex.mobile.application.tapText
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** An owned ticket that starts later: the ticket screen offers its actions; its start moves to the picked day, then to now. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class ChangeTicketStartTest {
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
    fun aTicketStartingLaterMovesToThePickedDay() {
        // The !! throws at once if the package has no launcher intent.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        // A 30-day ticket bought to start tomorrow.
        val tomorrow = LocalDate.now().plusDays(1)
        // The lambda gets the confirm screen; tapping date_pnl and then pickDay sets the start, so
        // a ticket bought on the 10th starts on the 11th.
        buyAndPay(startNextScreen("main screen"), "30-day ticket", "Bus and tram") { confirm ->
            confirm.findViewById<View>(R.id.date_pnl).performClick()
            pickDay(tomorrow)
        }
        val stored = awaitAppStart(ViewTicketActivity::class.java)
        val screen = startScreen(stored) as FragmentActivity
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<ViewTicketFragment>().single()
        // A local function rather than a value, so each call rereads fragment.ticket and sees the
        // ticket once the screen fetches it again; the millis become a day in the device's zone.
        fun startDay() = Instant.ofEpochMilli(fragment.ticket.validFromMillis).atZone(ZoneId.systemDefault()).toLocalDate()

        // The ticket's actions are the panel's buttons: a start change opens the date screen.
        awaitValue("start now button") { shownText(screen.window.decorView, screen.getString(R.string.set_startdate_to_now)) }
        // The start-now button is awaited first, so the panel is drawn before the start day is
        // compared.
        assertEquals(tomorrow, startDay())
        tapText(screen.window.decorView, screen.getString(R.string.change_start_date))
        // Robolectric only records the request; it is kept so its intent can be matched when the
        // result is fed back.
        val request = awaitValue("date screen") { shadowOf(screen).nextStartedActivityForResult?.takeIf { it.intent.component?.className == PickDateActivity::class.java.name } }
        val dateScreen = startScreen(request.intent)
        // Its words: the date and time labels, and the confirm button's.
        assertTrue(shownText(dateScreen.window.decorView, dateScreen.getString(R.string.pick_date_start_time)) != null)
        tapText(dateScreen.window.decorView, dateScreen.getString(R.string.pick_date_start_date))
        // One day after tomorrow, such as the 11th becoming the 12th, so the moved start differs
        // from the bought one.
        val picked = tomorrow.plusDays(1)
        pickDay(picked)
        tapText(dateScreen.window.decorView, dateScreen.getString(R.string.change_start_date))
        // Robolectric does not pass results between activities, so the date screen's code and
        // intent are delivered to the ticket screen here; without this the change never reaches
        // the ticket.
        shadowOf(screen).receiveResult(request.intent, shadowOf(dateScreen).resultCode, shadowOf(dateScreen).resultIntent)

        // The backend moved the ticket; the screen fetched it again and shows it.
        awaitValue("moved start") { startDay().takeIf { it == picked } }

        // Its start now, confirmed, makes it valid from now.
        tapText(screen.window.decorView, screen.getString(R.string.set_startdate_to_now))
        (awaitValue("confirmation") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } } as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The ticket is VALID at the current time only once its start has moved to now, since the
        // picked start lies two days ahead.
        awaitValue("started ticket") { fragment.ticket.takeIf { it.getStateAt(System.currentTimeMillis()) == TicketStatus.VALID } }
    }
}
