/*
 * Hosts an information page drawn in Compose and shares the activity-scoped TicketViewModel with
 * that content. The content calls back into onInfoPageElementClick. That method opens the
 * element's link through an ACTION_VIEW intent, so whichever app handles the URI shows it.
 */
package no.calvadex.mobile.feature.infopage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import app.model.parcel.InfoPageElement
import app.ticket.notification.TicketViewModel
import app.ui2.AppLog
import no.calvadex.mobile.controller.fragment.FragmentControllerBase

class InfoPageFragment : FragmentControllerBase() {
    companion object {
        private val TAG: String = InfoPageFragment::class.java.name
    }

    /**
     * activityViewModels scopes this to the host activity, so every fragment of that activity that
     * asks for it gets the same instance.
     */
    val viewModel: TicketViewModel by activityViewModels()

    fun onInfoPageElementClick(infoPageElement: InfoPageElement) {
        try {
            // A link exactly equal to this custom-scheme address is not opened here. Every other
            // link goes to an ACTION_VIEW intent.
            if (infoPageElement.link != "ruter://contactForm") {
                val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(infoPageElement.link))
                startActivity(intent)
            }
        } catch (t: Exception) {
            // If startActivity throws, for example when no app can handle the URI, the page logs
            // the link and the exception instead of crashing.
            AppLog.logWarnThrowable(TAG, "Exception while opening link: ${infoPageElement.link}", t, true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(inflater.context).apply {
            layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            )
            setContent {
                InfoPageContent(viewModel = viewModel, fragment = this@InfoPageFragment)
            }
        }
    }
}
