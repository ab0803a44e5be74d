/*
 * Validates that the navigation layout has all four clickable rows: row1, row2, row3 and
 * credit_pass, checked in that order. It then wraps only the root in a LinearLayoutBinding. The
 * first missing row stops the check with a NullPointerException that names its ID, so the later
 * rows are not looked up.
 */
package app.sheet2

import android.view.View
import android.widget.LinearLayout
import app.binding.LinearLayoutBinding
import kotlin.Function1 as ComposeFunction1
import views.ViewFinder
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.ClickableRow

class MainNavigationBinder : ComposeFunction1<View, LinearLayoutBinding> {
    override fun invoke(p1: View): LinearLayoutBinding {
        // A root that is not a LinearLayout fails here with ClassCastException, before any row
        // lookup.
        val root = p1 as LinearLayout
        val row1 = ViewFinder.findChildView(p1, R.id.row1) as ClickableRow?
        if (row1 != null) {
            val row2 = ViewFinder.findChildView(p1, R.id.row2) as ClickableRow?
            if (row2 != null) {
                val row3 = ViewFinder.findChildView(p1, R.id.row3) as ClickableRow?
                if (row3 != null) {
                    val creditPass = ViewFinder.findChildView(p1, R.id.credit_pass) as ClickableRow?
                    if (creditPass != null) {
                        // The found rows are only checked for presence; the binding keeps just the
                        // root layout, so callers reach the rows through it.
                        return LinearLayoutBinding(root)
                    }
                    val missingId = p1.resources.getResourceName(R.id.credit_pass)
                    throw NullPointerException("Missing required view with ID: " + missingId)
                }
                val missingId = p1.resources.getResourceName(R.id.row3)
                throw NullPointerException("Missing required view with ID: " + missingId)
            }
            val missingId = p1.resources.getResourceName(R.id.row2)
            throw NullPointerException("Missing required view with ID: " + missingId)
        }
        // Reached only when row1 is absent, so the error reports row1 even if other rows are also
        // missing.
        val missingId = p1.resources.getResourceName(R.id.row1)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }
    companion object {
        @JvmField
        val BINDER = MainNavigationBinder()
    }
}
