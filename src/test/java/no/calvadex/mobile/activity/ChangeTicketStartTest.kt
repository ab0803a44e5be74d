package no.calvadex.mobile.activity

import android.view.View
import android.widget.GridView
import androidx.fragment.app.FragmentActivity
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.ViewTicketFragment
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.application.awaitValue
import no.calvadex.mobile.application.buyAndPay
import no.calvadex.mobile.application.shownText
import no.calvadex.mobile.application.startNextScreen
import no.calvadex.mobile.application.startScreen
import no.calvadex.mobile.application.tapText
import no.calvadex.mobile.application.views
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

/** An owned ticket that starts later: the ticket screen offers its actions, and its start moves to the picked day. */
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

    /** Picks [day] in the date picker on show (Material's calendar, a month at a time), then OK. */
    private fun pickDay(day: LocalDate) {
        val millis = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        val picker = awaitValue("date picker") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.window!!.decorView
        fun grid() = views(picker).filterIsInstance<GridView>().firstOrNull { g -> (0 until g.adapter.count).any { g.adapter.getItem(it) == millis } }
        if (grid() == null) picker.findViewById<View>(com.google.android.material.R.id.month_navigation_next).performClick()
        val grid = awaitValue("day $day") { grid() }
        val position = (0 until grid.adapter.count).first { grid.adapter.getItem(it) == millis }
        grid.performItemClick(null, position, grid.adapter.getItemId(position))
        picker.findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
    }

    @Test
    fun aTicketStartingLaterMovesToThePickedDay() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        // A 30-day ticket bought to start tomorrow.
        val tomorrow = LocalDate.now().plusDays(1)
        buyAndPay(startNextScreen("main screen"), "30-day ticket", "Bus and tram") { confirm ->
            confirm.findViewById<View>(R.id.date_pnl).performClick()
            pickDay(tomorrow)
        }
        val stored = awaitValue("ticket screen") { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == ViewTicketActivity::class.java.name } }
        val screen = startScreen(stored) as FragmentActivity
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<ViewTicketFragment>().single()
        fun startDay() = Instant.ofEpochMilli(fragment.ticket.validFromMillis).atZone(ZoneId.systemDefault()).toLocalDate()

        // The ticket's actions are the panel's buttons: a start change opens the date screen.
        awaitValue("start now button") { shownText(screen.window.decorView, screen.getString(R.string.set_startdate_to_now)) }
        assertEquals(tomorrow, startDay())
        tapText(screen.window.decorView, screen.getString(R.string.change_start_date))
        val request = awaitValue("date screen") { shadowOf(screen).nextStartedActivityForResult?.takeIf { it.intent.component?.className == PickDateActivity::class.java.name } }
        val dateScreen = startScreen(request.intent)
        dateScreen.findViewById<View>(R.id.ticketImage).performClick()
        val picked = tomorrow.plusDays(1)
        pickDay(picked)
        dateScreen.findViewById<View>(R.id.confirmButton).performClick()
        shadowOf(screen).receiveResult(request.intent, shadowOf(dateScreen).resultCode, shadowOf(dateScreen).resultIntent)

        // The backend moved the ticket; the screen fetched it again and shows it.
        awaitValue("moved start") { startDay().takeIf { it == picked } }
    }
}
