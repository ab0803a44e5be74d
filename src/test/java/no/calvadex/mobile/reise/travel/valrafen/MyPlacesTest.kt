package no.calvadex.mobile.reise.travel.valrafen

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.travel.adapter2.FilterIndicatorItem
import app.travel.filter.TravelFilterFragment
import com.google.android.gms.maps.model.LatLng
import java.time.Duration
import myplace.adapter.MyPlaceItem
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.LauncherActivity
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.application.tapBottomBarTab
import no.calvadex.mobile.reise.graphql.type.TransportMode
import no.calvadex.mobile.reise.model.entur.StopPlace
import no.calvadex.mobile.reise.settings.myplaces.editmyplace.EditMyPlaceActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The travel planner tab's places, on a new device without a location: the two seed places show;
 * two places are added, a seed place renamed (a name already taken is refused) and the other
 * removed through the list's selection, and the list shows each change. The tab's filter row and
 * its own filter show the filter choices stored on the results screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class, qualifiers = "h1200dp")
class MyPlacesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    private lateinit var main: ActivityController<MainActivity>

    @Test
    fun storedFilterChoicesShowAndStay() {
        val app = RuntimeEnvironment.getApplication()
        // As the results screen's filter stores them: the boat off, 5 min extra change time.
        app.getSharedPreferences("transportTypes", Context.MODE_PRIVATE).edit().putBoolean("boat", false).commit()
        val time = app.getSharedPreferences("timePreference", Context.MODE_PRIVATE)
        time.edit().putInt("minChangeTime", 5).commit()
        Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        main = Robolectric.buildActivity(MainActivity::class.java, waitFor { shadowOf(app).nextStartedActivity }).setup()
        waitFor { runCatching { tapBottomBarTab(main.get(), "nav_bar_travel_planner") }.getOrNull() }
        val row = waitFor { (main.get().findViewById<RecyclerView?>(R.id.list)?.adapter as? valrafen.myplace.MyPlaceAdapter)?.getItemList()?.filterIsInstance<FilterIndicatorItem>()?.firstOrNull() }
        assertEquals(FilterIndicatorItem(4, "5 min", null), row)

        // The tab's own filter opens at the stored minutes, and closing it keeps them.
        click(main.get().findViewById(R.id.header))
        val filter = main.get().supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<TravelFilterFragment>().single()
        assertEquals(5, filter.binding.durationSeek.progress)
        filter.dismiss()
        idle()
        assertEquals(5, time.getInt("minChangeTime", 0))
    }

    @Test
    fun placesAreAddedRenamedAndRemoved() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val start = waitFor { shadowOf(app).nextStartedActivity }
        main = Robolectric.buildActivity(MainActivity::class.java, start).setup()
        idle()
        // The bottom bar is composed a few frames after the start.
        waitFor { runCatching { tapBottomBarTab(main.get(), "nav_bar_travel_planner") }.getOrNull() }
        // The database outlives a test in the JVM: earlier tests' starts may have seeded it too.
        val seeded = waitFor { names().takeIf { it.containsAll(listOf("Home", "Work")) } }

        addPlace(stop("NSR:StopPlace:1002", "Stasjonen"))
        addPlace(stop("NSR:StopPlace:1005", "Sørparken"))
        waitFor { names().takeIf { it.containsAll(listOf("Home", "Work", "Stasjonen", "Sørparken")) } }

        // "Home" has no address: a tap opens its editor, where a taken name is refused.
        click(row("Home"))
        val editor = editor()
        click(editor.findViewById(R.id.top))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val field = views(dialog.window!!.decorView).filterIsInstance<EditText>().single()
        field.setText("Stasjonen")
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        field.setText("Gym")
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        save(editor, stop("NSR:StopPlace:1001", "Torget"))
        waitFor { names().takeIf { "Gym" in it && it.count { name -> name == "Home" } == seeded.count { name -> name == "Home" } - 1 } }

        // A long press selects "Work"; the selection's delete action removes it. A reload of the
        // places replaces the rows' items (the selection with them): then "Work" is pressed again.
        waitFor {
            row("Work").performLongClick()
            val delete = views(main.get().window.decorView).firstOrNull { it is TextView && it.text == "Delete" }
            val selected = (list().adapter as valrafen.myplace.MyPlaceAdapter).getItemList().any { it is MyPlaceItem && it.isSelected }
            delete?.takeIf { selected }?.also { click(it) }
        }
        waitFor { names().takeIf { it.count { name -> name == "Work" } == seeded.count { name -> name == "Work" } - 1 } }
        assertTrue(names().containsAll(listOf("Gym", "Stasjonen", "Sørparken")))
    }

    /** The add button opens the editor; the picked stop names the place, which is saved. */
    private fun addPlace(place: StopPlace) {
        click(views(list()).first { it is TextView && it.text == "Add" })
        save(editor(), place)
    }

    /** Picks [place] as the editor's address (the search's result) and saves through the menu. */
    private fun save(editor: EditMyPlaceActivity, place: StopPlace) {
        click(editor.findViewById(R.id.bottom))
        val search = shadowOf(editor).nextStartedActivityForResult
        shadowOf(editor).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("searchResult", place))
        assertTrue(shadowOf(editor).clickMenuItem(R.id.save))
        waitFor { editor.isFinishing.takeIf { it } }
        // Back on the travel planner, which loads its places again.
        main.pause().resume()
    }

    private fun editor(): EditMyPlaceActivity {
        val intent = waitFor { shadowOf(main.get()).nextStartedActivity?.takeIf { it.component?.className == EditMyPlaceActivity::class.java.name } }
        return Robolectric.buildActivity(EditMyPlaceActivity::class.java, intent).setup().get()
    }

    private fun stop(id: String, name: String) = StopPlace(id, name, "Midtby", "", LatLng(63.43, 10.39), listOf(TransportMode.bus))

    private fun list() = main.get().findViewById<RecyclerView>(R.id.list)

    /** The names of the places the travel planner's list holds; none before the tab shows. */
    private fun names() = (main.get().findViewById<RecyclerView?>(R.id.list)?.adapter as? valrafen.myplace.MyPlaceAdapter)
        ?.getItemList()?.filterIsInstance<MyPlaceItem>()?.map { it.myPlace.myName }.orEmpty()

    /** The clickable part of the place row named [name]. */
    private fun row(name: String): View {
        var view: View = views(list()).first { it is TextView && it.text == name }
        while (!view.isClickable) view = view.parent as View
        return view
    }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Lets the main thread and the work off it run until [value] gives something, at most 20 s. */
    private fun <T : Any> waitFor(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            value()?.let { return it }
            idle()
            Thread.sleep(50)
        }
        return value() ?: throw AssertionError("waited in vain")
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
