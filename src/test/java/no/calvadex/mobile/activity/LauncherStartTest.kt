package no.calvadex.mobile.activity

import android.content.Intent
import android.os.Looper
import java.time.Duration
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.application.tapBottomBarTab
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment
import no.calvadex.mobile.activity.fragment.ListRealtimeFragment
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

/** The start: the launcher, as the launcher intent opens it, hands on to the main screen, whose tabs switch. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class LauncherStartTest {
    companion object {
        /** The backend stand-in, started before the application reads its environment. */
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    @Test
    fun launcherHandsOnToTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        // The launcher's checks run off the main thread against the backend stand-in.
        var next: Intent? = null
        val deadline = System.currentTimeMillis() + 20_000
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(app).nextStartedActivity
            if (next == null) Thread.sleep(50)
        }
        assertNotNull("the launcher started no activity", next)
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // A few frames, so the bottom bar is composed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // A new device has no tickets: the main screen opens on the tickets tab.
        assertTrue(shown(main) is ListPurchasesFragment)
        // The bottom bar's departures tab brings its screen, once the tab is stored.
        tapBottomBarTab(main, "nav_bar_realtime")
        val until = System.currentTimeMillis() + 5_000
        while (shown(main) !is ListRealtimeFragment && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(shown(main) is ListRealtimeFragment)
    }

    private fun shown(main: MainActivity) = main.supportFragmentManager.findFragmentById(no.calvadex.mobile.R.id.fragment_container)
}
