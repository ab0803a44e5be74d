/*
 * Walks one trip from the results list through its stages, notice and map, and then checks a stop
 * row on a second search. The results adapter is polled for a line-1 trip, bus trips are filtered
 * off and back on, and that trip's card opens the stages. The stages activity is recreated to
 * stand in for a rotation before its title, notice, ticket row and map button are checked. The map
 * is checked through MapRenderer's list of placed items. Every step waits through until, and
 * screens are chained by reading each started intent with next and building it with open.
 */
package no.calvadex.mobile.reise.travel.stages

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.travel.adapters.ComposeStageViewHolder
import app.travel.results.TravelResultsAdapter
import app.ui.legs.TravelProposalItem
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import java.time.Duration
import no.calvadex.mobile.R
import no.calvadex.mobile.application.MapRenderer
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.reise.graphql.type.TransportMode
import no.calvadex.mobile.reise.model.entur.StopPlace
import no.calvadex.mobile.reise.model.entur.TransportLeg
import no.calvadex.mobile.reise.travel.map.TravelMapActivity
import no.calvadex.mobile.reise.travel.results.TravelResultsFragment
import no.calvadex.reise.deviations.NoticeActivity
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
 * Torget to Sykehuset: the filter switches the bus (line 1) off and on again; a trip's stages on
 * line 1 show its ticket row with the data file's action, its line's notice opens the notices, and
 * "view in map" the map with the trip. A trip that passes a stop shows it when its stop row unfolds.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class TripScreensTest {
    /**
     * The backend is started before the class's test and stopped after it. JUnit requires these
     * hooks to be static.
     */
    companion object {
        @JvmStatic @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    @Test
    fun stagesOpenTheNoticeAndTheMap() {
        val app = RuntimeEnvironment.getApplication()
        val torget = StopPlace("NSR:StopPlace:1001", "Torget", "Midtby", "", LatLng(63.4305, 10.3951), listOf(TransportMode.bus))
        val sykehuset = StopPlace("NSR:StopPlace:1004", "Sykehuset", "Midtby", "", LatLng(63.4201, 10.3887), listOf(TransportMode.bus))
        val results = open(TravelResultsFragment.createIntent(app, torget, sykehuset))
        val list = results.findViewById<RecyclerView>(R.id.recycler)
        val adapter = list.adapter as TravelResultsAdapter
        fun onLineOne() = adapter.items.filterIsInstance<TravelProposalItem>()
            .firstOrNull { (it.legs.single() as TransportLeg).serviceJourney.line.publicCode == "1" }
        until { onLineOne() != null }
        // The filter (the results' filter button) drops the bus trips, and brings them back.
        fun filterBus() {
            // Each call opens the filter and waits until the fragment tagged "filter" has a view.
            // It then toggles bus and confirms, so two calls switch buses off and then back on.
            results.findViewById<View>(R.id.map_icons).performClick()
            until { (results as FragmentActivity).supportFragmentManager.findFragmentByTag("filter")?.view != null }
            val filter = (results as FragmentActivity).supportFragmentManager.findFragmentByTag("filter")!!.requireView()
            filter.findViewById<View>(R.id.travel_filter_mode_bus).performClick()
            filter.findViewById<View>(R.id.travel_filter_confirm_button).performClick()
        }
        filterBus()
        // Requiring some other trip as well means the wait ends on a reloaded list, not an empty
        // one.
        until { onLineOne() == null && adapter.items.any { it is TravelProposalItem } }
        filterBus()
        until { onLineOne() != null }
        // RecyclerView only creates views for positions near the visible ones, so the card is
        // scrolled into place before the text search below.
        list.scrollToPosition(adapter.items.indexOf<Any?>(onLineOne()))
        until { views(list).any { it is TextView && it.text == onLineOne()!!.header } }
        var card = views(list).first { it is TextView && it.id == R.id.content_title && it.text == onLineOne()!!.header }
        while (!card.isClickable) card = card.parent as View
        card.performClick()
        // The user turns the phone: the trip's screen is made anew, still with its stages and title.
        val turned = Robolectric.buildActivity(TravelStagesActivity::class.java, next()).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        turned.recreate()
        val stages = turned.get()
        // A title that survives the rebuild shows the screen restored its trip.
        until { (stages as AppCompatActivity).supportActionBar?.title == "To Sykehuset" }

        // The line's notice is shown on its stage; a tap opens the notices screen.
        until { views(stages).any { it is TextView && it.text.startsWith("Board by the front door") && it.isShown } }
        // The notice is tapped through this view, and the next started intent must open
        // NoticeActivity.
        stages.findViewById<View>(R.id.trip_details_child_view3).performClick()
        val notice = open(next())
        assertEquals(NoticeActivity::class.java.name, notice.javaClass.name)
        // The screen shows the line's notice once.
        until { views(notice).count { it is TextView && it.isShown && it.text.contains("Board by the front door") } == 1 }

        // The stages end in the button that shows the trip on the map.
        val legs = stages.findViewById<RecyclerView>(R.id.legs_recycler_view)
        // Scrolling to the last position makes RecyclerView bind it.
        // findViewHolderForAdapterPosition returns null for unbound positions, and the cast would
        // then fail.
        legs.scrollToPosition(legs.adapter!!.itemCount - 1)
        until { views(legs).any { it is Button && it.isShown } }
        // The last row is the trip's ticket row: the data file's action that covers its bus leg.
        val ticketRow = legs.findViewHolderForAdapterPosition(legs.adapter!!.itemCount - 1) as ComposeStageViewHolder
        // expandedState and messageData are read through their state values. The message is
        // compared only after the row reports itself expanded.
        until { ticketRow.expandedState.state.value }
        assertEquals("Bus and tram", ticketRow.messageData.state.value!!.getMessage().toString())
        views(legs).first { it is Button && it.isShown }.performClick()
        val map = open(next())
        assertEquals(TravelMapActivity::class.java.name, map.javaClass.name)
        val mapView = views(map).first { it is MapView } as MapView
        // The checks below need two markers and a line, so at least three placed items are awaited
        // before reading the list.
        until { MapRenderer.placed(mapView).size >= 3 }
        val placed = MapRenderer.placed(mapView)
        assertTrue(placed.toString(), placed.containsAll(listOf("map marker \"Torget\" at 63.4305,10.3951", "map marker \"Sykehuset\" at 63.4201,10.3887")))
        // A line ending at Sykehuset's coordinates, 63.4201,10.3887, shows the drawn route reaches
        // the destination.
        assertTrue(placed.toString(), placed.any { it.startsWith("map line of ") && it.endsWith("63.4201,10.3887") })

        // From Stasjonen line 1 passes Torget: its stop row unfolds to show Torget, and folds again.
        val stasjonen = StopPlace("NSR:StopPlace:1002", "Stasjonen", "Midtby", "", LatLng(63.4362, 10.399), listOf(TransportMode.bus))
        // A second results screen, for Stasjonen to Sykehuset, built as a new activity apart from
        // the first.
        val passing = open(TravelResultsFragment.createIntent(app, stasjonen, sykehuset))
        val trips = passing.findViewById<RecyclerView>(R.id.recycler)
        // Any trip card will do here, so the first title found is used.
        until { views(trips).any { it is TextView && it.id == R.id.content_title } }
        card = views(trips).first { it is TextView && it.id == R.id.content_title }
        while (!card.isClickable) card = card.parent as View
        card.performClick()
        val passingStages = open(next())
        fun torgetShown() = views(passingStages).any { it is TextView && it.isShown && it.text == "Torget" }
        // The "1 stop" row must start folded, with Torget hidden. The two taps that follow unfold
        // and fold it, and each change is awaited by polling.
        until { views(passingStages).any { it is TextView && it.isShown && it.text == "1 stop" } }
        assertTrue(!torgetShown())
        views(passingStages).first { it is TextView && it.isShown && it.text == "1 stop" }.performClick()
        until { torgetShown() }
        views(passingStages).first { it is TextView && it.isShown && it.text == "1 stop" }.performClick()
        until { !torgetShown() }
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return activity
    }

    private fun next(): Intent {
        var intent: Intent? = null
        until { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    /**
     * Polls for at most 20 s of wall time. Each round runs the main looper 50 ms forward and
     * sleeps 50 ms so that other threads can deliver. The assert fails the test on the first round
     * after the deadline.
     */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /**
     * Starts from the window's decor view, so the whole window is searched, action bar included.
     */
    private fun views(activity: Activity) = views(activity.window.decorView)

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(it.let(view::getChildAt)) } else emptyList()
}
