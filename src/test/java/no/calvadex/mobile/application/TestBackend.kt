package no.calvadex.mobile.application

import java.net.URI
import stubs.backend.LocalBackend

/**
 * The backend stand-in for the tests that run the app: started before the application reads its
 * environment, on the port that `app.backend.url` already names when an earlier test class set it
 * (the app reads its backend's address once per test JVM, in AppEnvironment).
 */
object TestBackend {
    @JvmStatic
    fun start() {
        val port = LocalBackend.start(System.getProperty("app.backend.url")?.let { URI(it).port } ?: 0)
        System.setProperty("app.environment", "LOCAL")
        System.setProperty("app.backend.url", "http://localhost:$port/")
    }

    @JvmStatic
    fun stop() = LocalBackend.stop()
}
