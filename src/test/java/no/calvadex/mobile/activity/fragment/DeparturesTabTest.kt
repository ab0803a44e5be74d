/*
 * Drives the app's departures tab in Robolectric against a test backend that is started once for
 * the whole class. Each test reaches the tab through departuresTab, then follows every screen the
 * app starts. The helper next takes the app's next started intent, open builds that activity and
 * idles the main looper, and until spins the looper with real sleeps so work off the main thread
 * can finish. The activities are built one by one, so a picked screen's result is handed back to
 * main with receiveResult.
 */
package no.calvadex.mobile.activity.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.DepartureRefreshCoroutine
import app.ui.favorites.CardNotificationFunction
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.LauncherActivity
import no.calvadex.mobile.activity.ListRealtimeActivity
import no.calvadex.mobile.view.module.CardNotificationPanel
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.application.tapBottomBarTab
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView
import no.calvadex.mobile.view.module.realtime.RealtimeNearbyView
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

/** The departures tab: a favourite removed from the list, and the stops near the device. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class DeparturesTabTest {
    /**
     * Class-level setup and teardown: every test shares one backend and one device location
     * property, set before the first test and cleared after the last.
     */
    companion object {
        @JvmStatic @BeforeClass
        fun backend() {
            TestBackend.start()
            // The device stands by Torget, the stand-in's first stop.
            System.setProperty("app.device.location", "63.4300,10.3940")
        }

        @JvmStatic @AfterClass
        fun stopBackend() {
            System.clearProperty("app.device.location")
            TestBackend.stop()
        }
    }

    @Test
    fun removedFavouriteLeavesWithoutAnError() {
        val main = departuresTab()
        main.findViewById<View>(R.id.realtime_card).performClick()
        // The intent is kept because receiveResult needs the same request intent to hand the
        // picker's result back to main.
        val pickIntent = next()
        val picker = open(pickIntent)
        picker.findViewById<EditText>(R.id.location_edit).setText("Tor")
        // It waits for exactly one result row as well as the Torget text, so the row clicked next
        // is the match.
        until { text(picker, "Torget") != null && picker.findViewById<ViewGroup>(R.id.recycler_view).childCount == 1 }
        picker.findViewById<ViewGroup>(R.id.recycler_view).getChildAt(0).performClick()
        // The row click finishes the picker with a result. Its resultCode and resultIntent are
        // read only after this.
        until { picker.isFinishing }
        shadowOf(main).receiveResult(pickIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Two of the stop's lines are added.
        val newIntent = next()
        val lines = open(newIntent)
        // The count before adding makes the checks relative, since favourites left by earlier
        // tests in this JVM may still be stored.
        val before = DepartureRefreshCoroutine.storedFavorites().size
        until { views(lines).count { it.id == R.id.favorite_layout && it.isShown } >= 2 }
        for (added in 1..2) {
            // After each click, the loop waits until the stored count has grown by that many
            // before the next click. For example, with 3 stored before, it waits for 4 and then 5.
            views(lines).filter { it.id == R.id.favorite_layout }[added - 1].performClick()
            until { DepartureRefreshCoroutine.storedFavorites().size == before + added }
        }
        // The new-favourite screen is closed by handing main a cancelled result with no data.
        shadowOf(main).receiveResult(newIntent, Activity.RESULT_CANCELED, null)
        // Back on the tab, a tap on a favourite's row removes it.
        fun list() = views(main).firstOrNull { it is RealtimeFavoritesView && it.isShown }?.findViewById<RecyclerView>(R.id.list_item_list)
        // The rows are tapped once their departures are in: a row bound before then taps a
        // favourite that the loaded list has replaced.
        until { list()?.adapter?.itemCount == before + 2 && list()!!.findViewById<View>(R.id.departure_time) != null }
        // The list is fetched once and kept, so both removals act on the same RecyclerView.
        val list = list()!!
        // findViewById returns the first matching row in the tree, so this removes whichever
        // favourite is bound there.
        list.findViewById<View>(R.id.favorite_layout).performClick()
        // Both the store and the adapter must drop by one. With 0 stored before, each goes from 2
        // to 1.
        until { DepartureRefreshCoroutine.storedFavorites().size == before + 1 && list.adapter!!.itemCount == before + 1 }
        // A further second of looper time lets a delayed error message appear before the check
        // that none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(null, text(main, main.getString(R.string.unable_to_delete_favorite)))
        // The other one goes too: the database outlives the test in this JVM.
        list.findViewById<View>(R.id.favorite_layout).performClick()
        until { DepartureRefreshCoroutine.storedFavorites().size == before }
    }

    @Test
    fun unknownStopSearchTellsNotFoundOrSuggestsAStop() {
        val main = departuresTab()
        main.findViewById<View>(R.id.realtime_card).performClick()
        val picker = open(next())
        val field = picker.findViewById<EditText>(R.id.location_edit)
        field.setText("Xyz")
        // An unknown name must end in the not-found text being shown.
        until { picker.findViewById<View>(R.id.location_not_found_text).isShown }
        // A near miss gets the stop it resembles as the suggestion, which a tap searches for.
        field.setText("Torgte")
        until { picker.findViewById<View>(R.id.location_not_found_suggestion).isShown && text(picker, "Torget") != null }
        // The row hands its click listener to its inner panel, the part that takes the touch.
        views(picker.findViewById<View>(R.id.location_not_found_suggestion)).first { it.isClickable }.performClick()
        until { field.text.toString() == "Torget" }
    }

    @Test
    fun nearbyTabListsTheStopsByTheDevice() {
        // The permission is granted before the activity is built, so the nearby view can use the
        // location set in backend().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = departuresTab()
        main.findViewById<TabLayout>(R.id.realtime_tabs).getTabAt(1)!!.select()
        fun nearby() = views(main).firstOrNull { it is RealtimeNearbyView && it.isShown }
        // A shown departure time inside the nearby view means its stops have loaded.
        until { nearby()?.let { v -> views(v).any { it.id == R.id.departure_time && it.isShown } } == true }
        assertTrue(views(nearby()!!).any { it.id == R.id.stop_name && (it as TextView).text == "Torget" })
        // With the location allowed, the panel that tells of a location problem stays hidden.
        assertTrue(views(main).none { it.id == R.id.notification_panel && it.isShown })
    }

    @Test
    fun ticketsFavouriteCardOpensTheDeparturesScreen() {
        val main = departuresTab()
        // The add-favourite action of the favourites card on a ticket's screen.
        CardNotificationFunction.openTicketCard.invoke(CardNotificationPanel(main, null))
        val screen = open(next())
        assertEquals(ListRealtimeActivity::class.java.name, screen.javaClass.name)
        until { screen.findViewById<View>(R.id.realtime_card)?.isShown == true }
    }

    /**
     * Starts the launcher from the package's launch intent and waits up to 20 s for the screen it
     * starts. It then opens that screen and switches to the departures tab through the Compose
     * bottom bar, returning once the realtime card exists.
     */
    private fun departuresTab(): Activity {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val main = open(next(20_000))
        tapBottomBarTab(main, "nav_bar_realtime")
        until { main.findViewById<View>(R.id.realtime_card) != null }
        return main
    }

    /**
     * Builds and sets up the activity named by the intent's component, then runs 100 ms of main
     * looper time so work posted at start runs.
     */
    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return activity
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the following start.
     * A wait past millis fails with "timed out".
     */
    private fun next(millis: Long = 5_000): Intent {
        var intent: Intent? = null
        until(millis) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    /**
     * A condition that is already true returns at once without idling. Otherwise each round checks
     * the deadline, advances the main looper 50 ms and sleeps 50 ms of real time for background
     * threads.
     */
    private fun until(millis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /**
     * Depth-first with the root first, hidden views included. Callers filter on isShown.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    private fun views(activity: Activity) = views(activity.window.decorView)

    /**
     * Returns null when no shown TextView reads value.
     */
    private fun text(activity: Activity, value: String) = views(activity).firstOrNull { it is TextView && it.text.toString() == value && it.isShown }
}
