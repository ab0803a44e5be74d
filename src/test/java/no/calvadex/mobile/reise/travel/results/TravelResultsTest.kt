/*
 * Opens the journey planner's results for Torget to Sykehuset and checks the loaded items, a trip
 * card's click and a new search at a later time. Data checks read the RecyclerView's
 * TravelResultsAdapter directly. Clicks go through views found by walking the laid-out tree, so
 * they need the rows bound first. waitFor pumps the main looper between checks, because the
 * searches finish off the main thread. The time-picker step relies on the first search having
 * shown its "Departure now" header.
 */
package no.calvadex.mobile.reise.travel.results

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.WalkItem
import app.datetime.picker.DateTimePickerFragment
import app.travel.results.TravelResultsAdapter
import app.ui.legs.TravelProposalItem
import bike.BikeItem
import com.google.android.gms.maps.model.LatLng
import java.time.Duration
import java.time.LocalDate
import no.calvadex.mobile.R
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.reise.graphql.type.TransportMode
import no.calvadex.mobile.reise.model.entur.StopPlace
import no.calvadex.mobile.reise.model.entur.TransportLeg
import no.calvadex.mobile.reise.travel.stages.TravelStagesActivity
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
 * The journey planner's results, Torget to Sykehuset: public-transport trips by the stand-in's
 * timetable beside the walk and bike rows; a trip card opens the trip's stages; a later time
 * picked in the time picker searches again, and the header names it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class TravelResultsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    @Test
    fun tripsShowOpenAndSearchAgainAtAPickedTime() {
        val app = RuntimeEnvironment.getApplication()
        val torget = StopPlace("NSR:StopPlace:1001", "Torget", "Midtby", "", LatLng(63.4305, 10.3951), listOf(TransportMode.bus))
        val sykehuset = StopPlace("NSR:StopPlace:1004", "Sykehuset", "Midtby", "", LatLng(63.4201, 10.3887), listOf(TransportMode.bus))
        // The intent comes from the fragment's own createIntent, so its extras match what the app
        // builds. setup brings the activity to visible.
        val results = Robolectric.buildActivity(TravelResultsActivity::class.java, TravelResultsFragment.createIntent(app, torget, sykehuset)).setup().get()
        val list = results.findViewById<RecyclerView>(R.id.recycler)
        val adapter = list.adapter as TravelResultsAdapter
        // This is a function, not a value, so every poll reads the adapter's current items.
        fun trips() = adapter.items.filterIsInstance<TravelProposalItem>()
        // Waiting for trips, a bike row and a walk row together means later lookups see the list
        // with all three kinds present.
        waitFor { trips().isNotEmpty() && adapter.items.any { it is BikeItem } && adapter.items.any { it is WalkItem } }
        // Lines 1 and 2 both run from Torget to Sykehuset, the next stop.
        val first = trips().first()
        // single requires the trip to be exactly one transport leg. It throws if the trip has more
        // legs or none, and the cast fails for a non-transport leg.
        val ride = first.legs.single() as TransportLeg
        assertTrue(ride.serviceJourney.line.publicCode in setOf("1", "2"))
        assertEquals("Torget", ride.fromEstimatedCall.quay!!.name)
        assertEquals("Sykehuset", ride.toEstimatedCall.quay!!.name)

        // The first trip's card opens its stages.
        val card = views(list).first { it is TextView && it.id == R.id.content_title && it.text == first.header }
        var clickable: View = card
        while (!clickable.isClickable) clickable = clickable.parent as View
        clickable.performClick()
        // Only the started intent's target is checked; the stages screen is not built here.
        val stages = shadowOf(app).nextStartedActivity
        assertEquals(TravelStagesActivity::class.java.name, stages.component!!.className)

        // The header row opens the time picker; a day later, on the departure tab, searches again.
        val header = views(list).first { it is TextView && it.text.startsWith("Departure") } as TextView
        assertEquals("Departure now", header.text.toString())
        header.performClick()
        // Running the looper lets the click's posted work add the picker fragment and inflate its
        // view before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = results.supportFragmentManager.fragments.filterIsInstance<TravelResultsFragment>().single()
        val picker = fragment.childFragmentManager.findFragmentByTag("timePicker") as DateTimePickerFragment
        // The checks below expect this one tap on next_button to move the search to tomorrow.
        picker.requireView().findViewById<View>(R.id.next_button).performClick()
        picker.dismiss()
        val tomorrow = LocalDate.now().plusDays(1)
        // Every trip must start on or after tomorrow's date, so a result left over from the first
        // search keeps the wait going.
        waitFor { trips().isNotEmpty() && trips().all { !it.tripPattern.startTime.toLocalDate().isBefore(tomorrow) } }
        val newHeader = views(list).first { it is TextView && it.text.startsWith("Departure") } as TextView
        // Only the day of month is matched: if tomorrow is the 14th, the header must contain "14".
        // On failure the message shows the header's actual text.
        assertTrue(newHeader.text.toString(), newHeader.text.contains(tomorrow.dayOfMonth.toString()))
    }

    /** Lets the main thread and the searches (off it, against the stand-in) run until [done], at most 20 s. */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        // Unlike the until helpers, this loop just stops at the deadline. The assert after it
        // checks once more, so a condition met on that final check still passes.
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        assertTrue("the results did not come", done())
    }

    /**
     * Returns the view and all its descendants in depth-first order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
