/*
 * Checks which string resources AppError picks for its code. Code 101 gets the no-connection title
 * and the connection-failed body, and its header text equals its title. Another code such as 323
 * falls back to default_error for both title and error text. The last assertion expects two
 * AppErrors with the same code to be equal.
 */
package app.error

import no.calvadex.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppErrorTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun noConnectionHasItsOwnTexts() {
        val error = AppError(101)
        assertEquals(context.getString(R.string.title_error_no_connection), error.title(context, null))
        assertEquals(context.getString(R.string.body_error_connection_request_failed), error.description(context, null))
        assertEquals(error.title(context, null), error.headerText(context, null))
    }

    @Test
    fun otherCodesShowTheGeneralError() {
        val error = AppError(323)
        assertEquals(context.getString(R.string.default_error), error.title(context, null))
        assertEquals(context.getString(R.string.default_error), error.errorText(context, null))
        assertEquals(AppError(323), error)
    }
}
