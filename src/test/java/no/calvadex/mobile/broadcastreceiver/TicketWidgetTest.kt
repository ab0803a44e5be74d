/*
 * Places the ticket widget through Robolectric's app widget shadow and drives its list the way a
 * widget host does. The service is created and its view factory made for the widget id. The
 * factory's onDataSetChanged then runs on a separate thread before its count or rows are read. The
 * first test expects an empty list and the provider's "No valid tickets" message. The second test
 * buys a ticket first, then inflates the single row to read its texts.
 */
package no.calvadex.mobile.broadcastreceiver

import no.calvadex.mobile.application.awaitAppStart
import no.calvadex.mobile.application.awaitValue
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import java.time.Duration
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.LauncherActivity
import no.calvadex.mobile.activity.ViewTicketActivity
import no.calvadex.mobile.application.buyAndPay
import no.calvadex.mobile.application.startNextScreen
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.service.ticket.TicketWidgetService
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

/** The ticket widget, placed on the home screen: its list is filled by the widget service with the valid tickets (none, or a bought one). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class TicketWidgetTest {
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
    fun placedWidgetListsTheValidTickets() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        // Waiting for the launcher to start its next screen lets the app finish starting before
        // the widget is placed.
        awaitValue("main screen") { shadowOf(app).nextStartedActivity }

        // The home screen places the widget: the provider draws its frame.
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // The returned id is the one the service intent below must carry for the factory to serve
        // this widget.
        val widgetId = widgets.createWidget(TicketWidgetProvider::class.java, R.layout.widget_tickets)

        // The host asks the widget service for the list's rows, on a thread of its own (a binder thread).
        val intent = Intent(app, TicketWidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        val rows = Robolectric.buildService(TicketWidgetService::class.java, intent).create().get().onGetViewFactory(intent)
        rows.onCreate()
        // Starts at -1 so that a reader that never assigns the count fails the assertion instead
        // of passing as 0.
        var count = -1
        val reader = Thread { rows.onDataSetChanged(); count = rows.count }
        reader.start()
        reader.join()
        // After the reader ends, the main looper is idled so any work the data change posted there
        // runs before the widget's view is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, count)
        val message = widgets.getViewFor(widgetId).findViewById<TextView>(R.id.widget_tickets_message)
        assertEquals("No valid tickets", message.text.toString())
    }

    @Test
    fun aBoughtTicketIsTheWidgetsRow() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        buyAndPay(startNextScreen("main screen"), "Single ticket", "Bus and tram")
        awaitAppStart(ViewTicketActivity::class.java)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val widgetId = widgets.createWidget(TicketWidgetProvider::class.java, R.layout.widget_tickets)
        val intent = Intent(app, TicketWidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        val rows = Robolectric.buildService(TicketWidgetService::class.java, intent).create().get().onGetViewFactory(intent)
        rows.onCreate()
        var row: android.view.View? = null
        // getViewAt(0) is only taken when there is exactly one row; otherwise row stays null and
        // the !! below fails. apply inflates the RemoteViews into real views under a throwaway
        // FrameLayout.
        val reader = Thread { rows.onDataSetChanged(); if (rows.count == 1) row = rows.getViewAt(0).apply(app, android.widget.FrameLayout(app)) }
        reader.start()
        // The main looper is idled in 20 ms steps between 20 ms joins, so the reader can finish
        // even if it waits on main-thread work; a plain join would hold that looper still.
        while (reader.isAlive) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); reader.join(20) }
        // The row names the ticket's product and its travellers.
        assertEquals("Single ticket", row!!.findViewById<TextView>(2131362483).text.toString())
        // The second text read from the row gives the travellers of the bought ticket.
        assertEquals("1 Adult", row!!.findViewById<TextView>(2131363052).text.toString())
    }
}
