/*
 * Runs the Remote Config start against an HttpServer on a free local port, which the
 * app.remoteconfig.url system property points to, and checks what is fetched, activated and
 * answered. start() first queues the settings step on the fetch executor. It then chains, from the
 * activated configs, a fetch, a step that replaces the fetch's result with null, and activation on
 * that same executor. The same instance is started three times: a first fetch, a second start
 * within the interval, and a third after the server has stopped.
 */
package remoteconfig

import callables.InitCallable
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.sun.net.httpserver.HttpServer
import executors.ConfigSuccessHandler
import fetching.FetchOperation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * The application's Remote Config start (settings, fetch, activation), chained as
 * DataApplication.onCreate chains it, against a configuration endpoint on a local port.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigStartTest {
    /**
     * Port 0 lets the system pick a free port, which the test reads back from server.address when
     * it builds the URL.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val requests = AtomicInteger()
    /**
     * Holds the fetch-type header of the last request, so the test can check that the header set
     * in start() reaches the server.
     */
    private val fetchType = AtomicReference<String?>()

    @After
    fun stop() {
        // Clearing the property keeps the URL of this stopped server from carrying over to other
        // tests in the same process.
        server.stop(0)
        System.clearProperty("app.remoteconfig.url")
    }

    /** The start's chain; the step between fetch and activation drops the fetch's result. */
    private fun start(remoteConfig: FirebaseRemoteConfig, intervalSeconds: Long): Task<Boolean> {
        val settings = FirebaseRemoteConfigSettings()
        settings.minimumFetchIntervalInSeconds = intervalSeconds
        // The Task that this returns is not kept. The settings step comes before the later
        // activation only because getInstance gives fetchExecutor a single thread.
        Tasks.call(remoteConfig.fetchExecutor, InitCallable(2, remoteConfig, settings))
        val fetchHandler = remoteConfig.fetchHandler
        // A new HashMap is built from the custom headers, so adding the fetch-type header leaves
        // the handler's own map as it was.
        val headers = HashMap(fetchHandler.customHeaders)
        headers["X-Firebase-RC-Fetch-Type"] = "BASE/1"
        // onSuccessTask skips its step once an earlier task has failed. A failed fetch therefore
        // fails the returned task without activating anything.
        return fetchHandler.activatedConfigs.get()
            .continueWithTask(fetchHandler.executor, FetchOperation(fetchHandler, intervalSeconds, headers))
            .onSuccessTask(ConfigSuccessHandler.INSTANCE) { Tasks.forResult<Any?>(null) }
            .onSuccessTask(remoteConfig.fetchExecutor, ActivateCallback(remoteConfig))
    }

    private fun <T> await(task: Task<T>): Task<T> {
        val done = CountDownLatch(1)
        // The latch waits at most 10 seconds, and the test fails if the task has not completed by
        // then.
        task.addOnCompleteListener(ConfigSuccessHandler.INSTANCE) { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return task
    }

    @Test
    fun fetchedValuesAreActivatedAndAnsweredBeforeTheDefaults() {
        server.createContext("/remoteconfig") { exchange ->
            requests.incrementAndGet()
            fetchType.set(exchange.requestHeaders.getFirst("X-Firebase-RC-Fetch-Type"))
            // Entry values are strings that the getters parse: true and false for the booleans, 12
            // for the long.
            val body = """{"entries":{"travel_planner":"true","navbar_city_bike":"false","max_items":"12"}}"""
                .toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("app.remoteconfig.url", "http://127.0.0.1:${server.address.port}/remoteconfig")

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setDefaults(mapOf("navbar_city_bike" to true, "greeting" to "hei"))
        // Before any fetch, the getters answer from the defaults: navbar_city_bike is true, and
        // travel_planner has no default, so it reads false.
        assertTrue(remoteConfig.getBoolean("navbar_city_bike"))
        assertFalse(remoteConfig.getBoolean("travel_planner"))

        val first = await(start(remoteConfig, 3600L))
        assertTrue(first.isSuccessful)
        // True means the fetched set was activated; nothing had been activated before it.
        assertEquals(true, first.result)
        assertEquals("BASE/1", fetchType.get())
        assertEquals(3600L, remoteConfig.fetchHandler.metadata.preferences.getLong("minimum_fetch_interval_in_seconds", 0L))
        assertTrue(remoteConfig.getBoolean("travel_planner"))
        // The fetched false overrides the default true. greeting was not fetched, so it still
        // falls back to its default hei.
        assertFalse(remoteConfig.getBoolean("navbar_city_bike"))
        assertEquals(12L, remoteConfig.getLong("max_items"))
        assertEquals("hei", remoteConfig.getString("greeting"))

        // Within the interval nothing is fetched, and there is nothing newer to activate.
        val second = await(start(remoteConfig, 3600L))
        // False, because the second start made no request and activate found nothing newer than
        // the active set; requests stays at 1.
        assertEquals(false, second.result)
        assertEquals(1, requests.get())

        // Without a reachable server the start fails and the activated values stay.
        server.stop(0)
        // An interval of 0 asks for a fetch, which cannot reach the stopped server. travel_planner
        // still reads true from the set activated by the first start.
        val third = await(start(remoteConfig, 0L))
        assertFalse(third.isSuccessful)
        assertTrue(remoteConfig.getBoolean("travel_planner"))
    }
}
