/*
 * Drives the stop list for a picked street under Robolectric. It opens the list with the street in
 * the intent and waits for the "Torget" row. Tapping that row reaches the departures screen, and
 * the row's image menu then starts a trip from that stop, whose planner intent must carry the
 * stop. Each screen is built from the intent the previous click started, through open and next.
 * Every wait goes through until, which pumps the main looper and sleeps so that background loads
 * can finish.
 */
package no.calvadex.mobile.reise.search.stoplist

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import java.time.Duration
import no.calvadex.mobile.R
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.reise.departures.DeparturesActivity
import no.calvadex.mobile.reise.main.ValraFenActivity
import no.calvadex.mobile.reise.model.entur.Street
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

/**
 * The stops near a street, as the search opens them for a picked street: a stop's row opens its
 * departures, and its menu a trip from it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class StopListTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    @Test
    fun stopRowsOpenDeparturesAndATripFromTheStop() {
        val app = RuntimeEnvironment.getApplication()
        val street = Street("street:1", "Kongens gate", "Midtby", "", "Kongens gate", LatLng(63.4300, 10.3940))
        // The search's intent for a picked street (SearchFragment, stops mode).
        val stops = open(Intent(app, StopListActivity::class.java).putExtra("place", street))
        val list = stops.findViewById<RecyclerView>(R.id.list)
        // The rows come from the backend asynchronously, so the list is polled until a TextView
        // reading "Torget" is attached. The first call on the next line would throw before that.
        until { views(list).any { it is TextView && it.text == "Torget" } }
        // The row is taken to be the name's direct parent, and the click is sent to it.
        val row = views(list).first { it is TextView && it.text == "Torget" }.parent as View
        row.performClick()
        val departures = open(next())
        assertEquals(DeparturesActivity::class.java.name, departures.javaClass.name)
        until { departures.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount > 0 }

        // The row's trailing image opens the stop's menu; "Travel from here" plans a trip from it.
        row.findViewById<View>(R.id.place_row_image).performClick()
        // Robolectric records the latest popup window, and its ListView is found by walking that
        // window's content view tree.
        val menu = views(shadowOf(app).latestPopupWindow.contentView).first { it is ListView } as ListView
        // The item's index is looked up by its title, so the menu's order doesn't matter. first
        // throws if no item has that title.
        val item = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as MenuItem).title == "Travel from here" }
        menu.performItemClick(null, item, menu.adapter.getItemId(item))
        val planner = next()
        assertEquals(ValraFenActivity::class.java.name, planner.component!!.className)
        // The planner intent must hold exactly one extra, and it must be a Place named Torget.
        // single fails if there are no extras or more than one.
        assertEquals("Torget", (planner.extras!!.keySet().map { planner.extras!!.get(it) }.single() as no.calvadex.mobile.reise.model.entur.Place).name)
        // Setting up the planner from that intent fails the test if the activity can't be built
        // from it.
        open(planner)
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return activity
    }

    private fun next(): Intent {
        var intent: Intent? = null
        // nextStartedActivity hands out queued intents one at a time and returns null when none is
        // queued. This polls until the click's intent shows up and captures it in the same step.
        until { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    private fun until(condition: () -> Boolean) {
        // Polls for at most 20 s of wall time. Each round runs the paused main looper 50 ms
        // forward and sleeps 50 ms of real time, so that other threads can deliver. The assert
        // fails the test on the first round after the deadline.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /**
     * Flattens the tree depth-first, parent before children. For example, a list with two rows of
     * one TextView each gives five views.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
