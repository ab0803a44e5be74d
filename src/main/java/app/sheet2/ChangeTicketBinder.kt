/*
 * Builds a ClickableRowsBinding from an inflated view by finding the first_row and then the
 * second_row child. If either row is missing, it throws a NullPointerException that names the
 * missing ID's resource. The shared BINDER instance is what viewBinding delegates use.
 */
package app.sheet2

import android.view.View
import android.widget.LinearLayout
import app.binding.ClickableRowsBinding
import kotlin.Function1 as ComposeFunction1
import views.ViewFinder
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.ClickableRow

class ChangeTicketBinder : ComposeFunction1<View, ClickableRowsBinding> {
    override fun invoke(p1: View): ClickableRowsBinding {
        // Throws ClassCastException unless the root is a LinearLayout; the cast value itself is
        // not used afterwards.
        val root = p1 as LinearLayout
        val firstRow = ViewFinder.findChildView(p1, R.id.first_row) as ClickableRow?
        if (firstRow != null) {
            val secondRow = ViewFinder.findChildView(p1, R.id.second_row) as ClickableRow?
            if (secondRow != null) {
                return ClickableRowsBinding(firstRow, secondRow)
            }
            // The resource name is only looked up once a row is known to be missing.
            val missingId = p1.resources.getResourceName(R.id.second_row)
            throw NullPointerException("Missing required view with ID: " + missingId)
        }
        val missingId = p1.resources.getResourceName(R.id.first_row)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }
    companion object {
        @JvmField
        val BINDER = ChangeTicketBinder()
    }
}
