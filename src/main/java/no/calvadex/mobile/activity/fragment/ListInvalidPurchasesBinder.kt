/*
 * Binds a ConstraintLayout root to a TextProgressListBinding by looking up four child views in a
 * fixed order. Each lookup must succeed before the next is tried. Because id always holds the last
 * id attempted, the thrown NullPointerException names the first missing view.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.TextProgressListBinding
import no.calvadex.mobile.R
import views.ViewFinder.findChildView as getReq

object ListInvalidPurchasesBinder :
    Function1<View, TextProgressListBinding> {
    public override fun invoke(p0: View): TextProgressListBinding {
        val view = p0
        // Throws ClassCastException if the root is not a ConstraintLayout, before any lookup runs.
        view as ConstraintLayout
        var id = R.id.invalidTicketsText
        val invalidTicketsText = getReq(view, id) as TextView?
        if (invalidTicketsText != null) {
            id = R.id.invalidTicketsProgress
            val invalidTicketsProgress = getReq(view, id) as ProgressBar?
            if (invalidTicketsProgress != null) {
                id = R.id.list
                val list = getReq(view, id) as RecyclerView?
                if (list != null) {
                    id = R.id.listEmptyText
                    val listEmptyText = getReq(view, id) as TextView?
                    if (listEmptyText != null) {
                        return TextProgressListBinding(invalidTicketsText,
                            invalidTicketsProgress, list, listEmptyText)
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, a missing list view leaves id at
        // R.id.list.
        val missingId: String = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }
}
