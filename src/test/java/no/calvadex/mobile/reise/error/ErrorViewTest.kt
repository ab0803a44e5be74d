/*
 * Builds an ErrorView directly, with a themed context and no attributes. It then checks how the
 * footer button, the title and the error code line respond to setButton and showError.
 */
package no.calvadex.mobile.reise.error

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.error.AppError
import no.calvadex.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The error view's rules: the footer button comes and goes, the error code line shows the code. */
@RunWith(RobolectricTestRunner::class)
class ErrorViewTest {
    /**
     * Wrapped in AppTheme so the view inflates under the app's theme.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * The null attribute set is the no-attributes case the first test checks.
     */
    private val view = ErrorView(context, null)
    /**
     * Looked up on each read, so it reflects the view's current child.
     */
    private val footer: Button get() = view.findViewById(R.id.footer)

    @Test
    fun theFooterAndCodeLineStartHiddenWithoutAttributes() {
        assertEquals(View.GONE, footer.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.action_button).visibility)
    }

    @Test
    fun setButtonShowsTheFooterAndRunsTheAction() {
        var taps = 0
        view.setButton("Try again") { taps++ }
        assertEquals(View.VISIBLE, footer.visibility)
        assertEquals("Try again", footer.text.toString())
        footer.performClick()
        assertEquals(1, taps)
    }

    @Test
    fun showingAnErrorHidesTheFooterAndShowsTheTitleAndCode() {
        view.setButton("Try again") {}
        // Coming after setButton, this shows the error hides the footer that was just shown. Code
        // 101 gives the no-connection title and fills the code template with 101.
        view.showError(AppError(101))
        assertEquals(View.GONE, footer.visibility)
        val title = view.findViewById<TextView>(R.id.error_title)
        assertEquals(View.VISIBLE, title.visibility)
        assertEquals(context.getString(R.string.title_error_no_connection), title.text.toString())
        assertEquals(
            context.getString(R.string.moduleBugcat_bottom_card_error_template, 101),
            view.findViewById<TextView>(R.id.action_button).text.toString()
        )
    }
}
