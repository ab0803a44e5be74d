package no.calvadex.mobile.reise.search

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import java.time.Duration
import no.calvadex.mobile.R
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.StopPlace
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * The travel planner's place search: opened as the journey screen opens it to pick the
 * destination, the typed text finds the stop through the map server's search (the backend
 * stand-in), and a tap on its row hands the place back as the screen's result.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class PlaceSearchTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    @Test
    fun typedTextFindsTheStopAndTheTapHandsItBack() {
        val app = RuntimeEnvironment.getApplication()
        val intent = SearchFragment.createIntent(app, fromTravelPlanner = true, from = false)
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        search.findViewById<EditText>(R.id.search_input).setText("syke")
        // The search waits out its debounce and asks the stand-in off the main thread.
        val deadline = System.currentTimeMillis() + 20_000
        while (search.findViewById<View>(R.id.place_row_name) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        val name = search.findViewById<android.widget.TextView>(R.id.place_row_name)
        assertNotNull("no place row came", name)
        assertEquals("Sykehuset", name.text.toString())
        // The row's clickable part holds the name.
        var row: View = name
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(search.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        val place = shadowOf(search).resultIntent.getParcelableExtra<Place>(SearchFragment.SEARCH_RESULT_NAME)
        assertTrue(place is StopPlace)
        assertEquals("NSR:StopPlace:1004", place!!.id)
        assertEquals("Sykehuset", place.name)
    }
}
