package databinding

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import no.calvadex.mobile.activity.fragment.RestoreSummaryBinder
import no.calvadex.mobile.view.ScrollViewExt
import no.calvadex.mobile.view.module.CardNotificationPanel
import viewbinding.ViewBinding

/**
 * The views of the restore summary screen: the panel and text about tickets that could not be
 * restored, the button to the purchases, the title, and the scrolling content.
 */
class RestoreSummaryFragmentBinding(
    val incompleteInfoContainer: CardNotificationPanel,
    val incompleteInfoText: TextView,
    val showPurchasesButton: Button,
    val titleText: TextView,
    val scrollView: ScrollViewExt,
    val wrapper: RelativeLayout,
) : ViewBinding {
    /** The header panel (restore_header_panel), under the name its dismiss action uses. */
    val restoreHeaderPanel: CardNotificationPanel
        get() = incompleteInfoContainer

    companion object {
        /** Binds an inflated restore summary layout; throws when a required view is missing. */
        @JvmStatic
        fun bind(view: View): RestoreSummaryFragmentBinding =
            RestoreSummaryBinder().invoke(view) as RestoreSummaryFragmentBinding
    }
}
