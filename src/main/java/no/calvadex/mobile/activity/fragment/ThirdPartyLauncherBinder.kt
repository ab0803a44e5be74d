/*
 * Binds a view tree to a ThirdPartyLauncherBinding by resolving ten child views in a fixed nested
 * order. Every lookup must return non-null before the next one runs. The id is reassigned just
 * before each lookup, so the failure path reports the first view not found. The root is cast to
 * ScrollView only after all lookups succeed, so a missing child is reported ahead of a wrong root
 * type.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.binding.ThirdPartyLauncherBinding
import no.calvadex.mobile.R
import no.calvadex.mobile.view.SameHeightLinearLayout
import no.calvadex.mobile.view.module.ClickableRow
import views.ViewFinder.findChildView as getReq

object ThirdPartyLauncherBinder :
    Function1<View, ThirdPartyLauncherBinding> {
    public override fun invoke(p0: View): ThirdPartyLauncherBinding {
        val view = p0
        // The id is a var because it tracks progress through the chain; reading it after the
        // nested ifs gives the id that failed.
        var id = R.id.contentGroup
        val contentGroup = getReq(view, id) as LinearLayout?
        if (contentGroup != null) {
            // Each nested level adds one view, so this order decides which missing view is
            // reported when several are absent.
            id = R.id.headerTitle
            val headerTitle = getReq(view, id) as TextView?
            if (headerTitle != null) {
                id = R.id.headerSubtitle
                val headerSubtitle = getReq(view, id) as TextView?
                if (headerSubtitle != null) {
                    id = R.id.mainMenuProgress
                    val mainMenuProgress = getReq(view, id) as FrameLayout?
                    if (mainMenuProgress != null) {
                        id = R.id.mainMenuWrapper
                        val mainMenuWrapper = getReq(view, id) as SameHeightLinearLayout?
                        if (mainMenuWrapper != null) {
                            id = R.id.mobileTicketRow
                            val mobileTicketRow = getReq(view, id) as ClickableRow?
                            if (mobileTicketRow != null) {
                                id = R.id.sosText
                                val sosText = getReq(view, id) as TextView?
                                if (sosText != null) {
                                    id = R.id.sspiButtonLabel
                                    val sspiButtonLabel = getReq(view, id) as TextView?
                                    if (sspiButtonLabel != null) {
                                        id = R.id.statementRow
                                        val statementRow = getReq(view, id) as TextView?
                                        if (statementRow != null) {
                                            id = R.id.termsRow
                                            val termsRow = getReq(view, id) as TextView?
                                            if (termsRow != null) {
                                                // Throws ClassCastException if the root is not a
                                                // ScrollView; this check runs only after every child
                                                // was found.
                                                view as ScrollView
                                                return ThirdPartyLauncherBinding(
                                                    contentGroup,
                                                    headerTitle,
                                                    headerSubtitle,
                                                    mainMenuWrapper,
                                                    mobileTicketRow,
                                                    sosText,
                                                    statementRow,
                                                    termsRow
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if headerSubtitle is absent, id still equals R.id.headerSubtitle here, and
        // the message carries the full resource name returned by getResourceName.
        val missingId: String = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }
}
