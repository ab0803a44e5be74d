/*
 * Starts the app once through its launcher activity before each test, then hands a one-time
 * request for one worker straight to WorkManager and waits until the work reaches a finished
 * state. The local TestBackend is started once for the class and stopped after all its tests. Each
 * test then reads what the worker sent from LocalBackend's recorded data. The checks use single(),
 * so they expect exactly one matching backend instance, the one the launcher run registered.
 */
package no.calvadex.mobile.worker

import no.calvadex.mobile.application.awaitValue
import android.os.Looper
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.time.Duration
import java.util.UUID
import no.calvadex.mobile.activity.LauncherActivity
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.db.upgrade.NotificationSettingsWorker
import no.calvadex.mobile.db.upgrade.PaymentLimitSettingsWorker
import notifications.NotificationType
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.LocalBackend
import stubs.backend.Passwords

/** The app's background workers, built through the app's WorkManager configuration, run to their results. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class WorkersTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Polls the WorkInfo of the request. takeIf turns any unfinished state (enqueued, running,
     * blocked) into null, so only SUCCEEDED, FAILED or CANCELLED is a value for awaitValue to
     * return.
     */
    private fun finished(id: UUID): WorkInfo.State =
        awaitValue("finished work") { WorkManager.getInstance(app).getWorkInfoById(id).get()?.state?.takeIf { it.isFinished } }

    @Before
    fun start() {
        // The app has been started once on this phone (registered with the backend).
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() takes the launcher through create, start and resume. Waiting for the activity it
        // starts next marks the end of the app's first start.
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        awaitValue("main screen") { shadowOf(app).nextStartedActivity }
    }

    @Test
    fun ticketNoticeSettingsAreSentByTheirWorker() {
        // The ticket notice option 1 at 30 minutes (nothing in the app enqueues this worker).
        val work = OneTimeWorkRequest.Builder(NotificationSettingsWorker::class.java)
            .setInputData(workDataOf("type" to NotificationType.TICKET.ordinal, "1" to 30)).build()
        WorkManager.getInstance(app).enqueue(work)
        assertEquals(WorkInfo.State.SUCCEEDED, finished(work.id))
        // Exactly one backend instance must have non-empty ticket notices, and its entry for
        // option 1 must be the 30 minutes put into the input data under key "1".
        assertEquals(30, LocalBackend.data!!.instances().single { it.ticketNotices.isNotEmpty() }.ticketNotices[1])
    }

    @Test
    fun paymentLimitIsSentByItsWorker() {
        // Nothing in the app enqueues this worker either; it PUTs the limit to v2/payment/limit.
        val work = OneTimeWorkRequest.Builder(PaymentLimitSettingsWorker::class.java)
            .setInputData(workDataOf("userLimit" to 1500)).build()
        WorkManager.getInstance(app).enqueue(work)
        assertEquals(WorkInfo.State.SUCCEEDED, finished(work.id))
        val data = LocalBackend.data!!
        // The limit is read back through Passwords.limits from the single instance and the stored
        // paymentLimit JSON, and it must equal the 1500 given as userLimit.
        assertEquals(1500, Passwords.limits(data.instances().single(), data.json.getJSONObject("paymentLimit")).getInt("userLimit"))
    }
}
