package no.calvadex.mobile.activity

import android.content.Intent
import android.os.Looper
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment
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
import stubs.backend.LocalBackend

/** The start: the launcher, as the launcher intent opens it, hands on to the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class LauncherStartTest {
    companion object {
        /** The backend stand-in, started before the application reads its environment. */
        @JvmStatic
        @BeforeClass
        fun backend() {
            val port = LocalBackend.start(0)
            System.setProperty("app.environment", "LOCAL")
            System.setProperty("app.backend.url", "http://localhost:$port/")
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = LocalBackend.stop()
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
        shadowOf(Looper.getMainLooper()).idle()
        // A new device has no tickets: the main screen opens on the tickets tab.
        assertTrue(main.supportFragmentManager.findFragmentById(no.calvadex.mobile.R.id.fragment_container) is ListPurchasesFragment)
    }
}
