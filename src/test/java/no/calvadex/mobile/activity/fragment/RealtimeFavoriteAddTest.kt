package no.calvadex.mobile.activity.fragment

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.DepartureRefreshCoroutine
import java.time.Duration
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.LauncherActivity
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.application.tapBottomBarTab
import org.junit.AfterClass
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

/** The departures tab: a stop picked from its search card, one of its lines added, shows in the favourites with departures. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class RealtimeFavoriteAddTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    @Test
    fun addedFavouriteShowsWithItsDepartures() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val main = open(next(20_000))
        tapBottomBarTab(main, "nav_bar_realtime")
        until { main.findViewById<View>(R.id.realtime_card) != null }
        main.findViewById<View>(R.id.realtime_card).performClick()
        // The stop picker: a search, then the stop's row.
        val pickIntent = next(5_000)
        val picker = open(pickIntent)
        picker.findViewById<EditText>(R.id.location_edit).setText("Tor")
        until { text(picker, "Torget") != null && picker.findViewById<ViewGroup>(R.id.recycler_view).childCount == 1 }
        picker.findViewById<ViewGroup>(R.id.recycler_view).getChildAt(0).performClick()
        until { picker.isFinishing }
        shadowOf(main).receiveResult(pickIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The new favourite screen lists the stop's lines; the first one is added.
        val newIntent = next(5_000)
        val lines = open(newIntent)
        // The line towards Nordbyen is added: the rows' order follows the next departures, which
        // change with the time of day.
        fun towardsNordbyen() = views(lines).firstOrNull { v -> v is TextView && v.text.toString() == "Nordbyen" && v.isShown }
            ?.let { v -> generateSequence(v.parent as? View) { it.parent as? View }.firstOrNull { it.id == R.id.favorite_layout } }
        // The screen lays out only the rows that fit: the list is scrolled on (and back to its
        // top at its end) until the row shows.
        fun scrollOn() = views(lines).filterIsInstance<RecyclerView>().forEach { if (it.canScrollVertically(1)) it.scrollBy(0, 40) else it.scrollToPosition(0) }
        until { towardsNordbyen() != null || run { scrollOn(); false } }
        towardsNordbyen()!!.performClick()
        until { DepartureRefreshCoroutine.storedFavorites().isNotEmpty() }
        shadowOf(main).receiveResult(newIntent, Activity.RESULT_CANCELED, null)
        // Back on the tab, the favourites list shows the stop, its line and departures.
        until { text(main, "Torget") != null && main.findViewById<View>(R.id.departure_time) != null }
        assertTrue(views(main).any { it.id == R.id.realtime_favorite_item_title && (it as TextView).text == "Nordbyen" && it.isShown })
    }

    private fun open(intent: android.content.Intent): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return activity
    }

    private fun next(millis: Long): android.content.Intent {
        var intent: android.content.Intent? = null
        until(millis) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    private fun until(millis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    private fun views(activity: Activity): List<View> {
        fun all(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
        return all(activity.window.decorView)
    }

    private fun text(activity: Activity, value: String) = views(activity).firstOrNull { it is TextView && it.text.toString() == value && it.isShown }
}
