/*
 * Binds a FrameLayout root to a ButtonTextBinding after checking that five child views exist, in a
 * fixed order. The binding takes privateBuyButton and reviewMultiZoneHeader. All five lookups must
 * succeed, and the first failure throws NullPointerException naming the id tried last.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.ButtonTextBinding
import no.calvadex.mobile.R
import views.ViewFinder.findChildView as getReq

object TicketMachineFragmentBinder :
    Function1<View, ButtonTextBinding> {
    public override fun invoke(p0: View): ButtonTextBinding {
        val view = p0
        var id = R.id.mainMenuProgress
        val mainMenuProgress = getReq(view, id) as FrameLayout?
        if (mainMenuProgress != null) {
            id = R.id.privateBuyButton
            val privateBuyButton = getReq(view, id) as Button?
            if (privateBuyButton != null) {
                id = R.id.reviewMultiZoneHeader
                val reviewMultiZoneHeader = getReq(view, id) as TextView?
                if (reviewMultiZoneHeader != null) {
                    id = R.id.reviewMultiZonePanel
                    val reviewMultiZonePanel = getReq(view, id) as LinearLayout?
                    if (reviewMultiZonePanel != null) {
                        id = R.id.reviewSingleZonePanel
                        val reviewSingleZonePanel = getReq(view, id) as LinearLayout?
                        if (reviewSingleZonePanel != null) {
                            // The root is cast only after all five lookups succeed, so a wrong
                            // root type that also has a missing child reports the missing child.
                            view as FrameLayout
                            return ButtonTextBinding(privateBuyButton, reviewMultiZoneHeader)
                        }
                    }
                }
            }
        }
        // Example: if reviewSingleZonePanel is absent, id is R.id.reviewSingleZonePanel here.
        val missingId: String = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }
}
