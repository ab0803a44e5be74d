package app.loader

import android.content.Intent
import android.os.Looper
import no.calvadex.mobile.activity.LauncherActivity
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.db.AppDatabase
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

/**
 * Cached server data keeps the expiry and version the server gives (Cache-Control max-age, ETag),
 * whatever the case of the header names: the stand-in's server sends them as "Cache-control" and
 * "Etag", and a name read in one case only made every entry expire a second later.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class CacheExpiryTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    @Test
    fun productsKeepTheServersMaxAgeAndVersion() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        var next: Intent? = null
        val end = System.currentTimeMillis() + 20_000
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(app).nextStartedActivity
            Thread.sleep(50)
        }
        // The launcher loads the products before it hands on; the stand-in gives max-age=3600.
        AppDatabase.readDatabase.query("SELECT expiration_date, version FROM cache WHERE type_key = ?", arrayOf<Any?>("pr")).use { row ->
            assertTrue("no products cached", row.moveToFirst())
            assertTrue("expires at ${row.getLong(0)}", row.getLong(0) > System.currentTimeMillis() / 1000 + 3000)
            assertTrue("no version", row.getString(1).startsWith("\""))
        }
    }
}
