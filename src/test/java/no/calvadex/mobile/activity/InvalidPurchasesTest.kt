/*
 * Starts the app at the launcher, opens the More sheet from the bottom bar and taps into its
 * second row to reach ListInvalidPurchasesActivity. With no purchases, that screen must show its
 * empty text in words and hide the list.
 */
package no.calvadex.mobile.activity

import android.view.View
import android.widget.TextView
import no.calvadex.mobile.R
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.application.awaitValue
import no.calvadex.mobile.application.startNextScreen
import no.calvadex.mobile.application.tapBottomBarTab
import no.calvadex.mobile.application.views
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The invalid purchases screen (More, second row): with none, it says so in words. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class InvalidPurchasesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    @Test
    fun anEmptyListSaysSo() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val main = startNextScreen("main screen")
        tapBottomBarTab(main, "nav_bar_more")
        // The More sheet is a dialog; the latest one that is still showing is taken.
        val sheet = awaitValue("more sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // The tap goes to the first clickable view found under row2.
        views(sheet.window!!.decorView.findViewById(R.id.row2)).first { it.isClickable }.performClick()
        val screen = startNextScreen("invalid purchases")
        assertEquals(ListInvalidPurchasesActivity::class.java, screen.javaClass)
        // The empty text shows from the start; the list goes once the (empty) purchases are loaded.
        val empty = awaitValue("empty text") { screen.findViewById<TextView>(R.id.listEmptyText).takeIf { it.isShown && screen.findViewById<View>(R.id.list).visibility == View.GONE } }
        // The text is compared with the string resource, so the check follows whatever language
        // the app shows.
        assertEquals(app.getString(R.string.list_invalid_purchases_empty), empty.text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.list).visibility)
    }
}
