/*
 * Invoking ContextProvider with the application context yields the app_status.preferences_pb file
 * inside filesDir. The second test hands that provider to ContextLoader and checks that the path
 * it produces keeps the same file name.
 */
package providers

import http.ContextLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContextProviderTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun namesThePreferencesFileOfTheAppStatusStore() {
        val file = ContextProvider(1, context).invoke()
        assertEquals("app_status.preferences_pb", file.name)
        // The prefix check ties the file to the app's files directory, not only to its name.
        assertTrue(file.absolutePath.startsWith(context.filesDir.absolutePath))
    }

    @Test
    fun theStorePathProducerAcceptsIt() {
        val path = ContextLoader(ContextProvider(1, context), 7).invoke()
        assertEquals("app_status.preferences_pb", path.name)
    }
}
