/*
 * Chooses and builds the one optional header row shown above a ticket list: a child-card notice,
 * an availability note, an upgrade card, a statistics consent card, a plain header text, or none.
 * [bindHeader] picks the first case that applies, builds or reuses a view for it and stores it in
 * [headerView], which the header count and every alias property read. The compose view,
 * notification panel and text view are kept between calls so that repeated binds reuse them, and
 * the compose view is disposed once another header replaces it. When the header's view class
 * changes, a ScrollRunnable is posted to the list.
 */
package app.ticket.list

import no.calvadex.mobile.R
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.bridge.NotificationAction as ActionItem
import app.context.BiometricSupport
import app.context.ContextExtensions
import app.context.UiUtils
import app.datastore.AppComponents
import app.model.parcel.TextAndMessage
import prefs.PreferenceChangeListener
import statistics.StatisticsConsent
import app.products.Region as ProductType
import app.tasks.ScrollRunnable
import app.ticket6.TicketServiceManager
import app.ui2.AppLog
import app.views.ViewMeasurements
import com.google.android.material.button.MaterialButton
import no.calvadex.mobile.activity.fragment.FragmentFrameLayout
import no.calvadex.mobile.view.module.CardNotificationPanel
import no.calvadex.mobile.view.module.PurchaseSuggestionPanel
import app.model.parcel.title
import app.model.parcel.message

class HeaderState {

    /**
     * The single header view. The count and every alias below read it, so setting it to null
     * removes the header row.
     */
    var headerView: View? = null

    /**
     * Kept so that a later availability note can reuse it. [bindHeader] disposes it once the
     * header is no longer a ComposeView.
     */
    var composeView: ComposeView? = null
    /**
     * Reused by every notification card. Only its texts, actions and top padding change from call
     * to call.
     */
    var notificationPanel: CardNotificationPanel? = null
    /**
     * Inflated once by [showAppRatingPopup] and reused for later plain-text headers.
     */
    var headerTextView: TextView? = null

    fun getHeaderCount(): Int = if (headerView != null) 1 else 0

    /** [getHeaderCount], as the group decoration reads it. */
    val headerCount: Int
        /**
         * The getter would otherwise get the same JVM name as [getHeaderCount], so it is renamed
         * to avoid a platform declaration clash.
         */
        @JvmName("headerCountValue") get() = getHeaderCount()

    /** The header row; null while the list has none. */
    val header: View?
        get() = headerView

    /** The header row (see [headerView]); null while there is no header. */
    var view: View?
        get() = headerView
        set(value) {
            headerView = value
        }

    /** The header row (see [headerView]), as the purchase list clears it while purchases are picked. */
    var root: View?
        get() = headerView
        set(value) {
            headerView = value
        }

    /** Same as [bindHeader], as the purchase list shows its header. */
    fun bind(dataStoreManager: AppComponents, recyclerView: RecyclerView, showAppRatingPopup: Boolean) =
        bindHeader(dataStoreManager, recyclerView, showAppRatingPopup)

    /** Same as [bindHeader]: picks the header anew, as after a card was acted on. */
    fun update(dataStoreManager: AppComponents, recyclerView: RecyclerView, showAppRatingPopup: Boolean) =
        bindHeader(dataStoreManager, recyclerView, showAppRatingPopup)

    /** Same as [getHeaderCount]. */
    val itemCount: Int
        get() = getHeaderCount()

    fun bindHeader(dataStoreManager: AppComponents, recyclerView: RecyclerView, showAppRatingPopup: Boolean) {
        val context = recyclerView.context

        // The child-card notice takes priority over every other header whenever the ticket lookup
        // reports this product.
        val hasOnlyChildCard = TicketServiceManager.findTicketWithCode102() == ProductType.RUTER
        val availableNoteTextAndMessage = dataStoreManager.availableNoteDataStore.readBlocking()
        // This flag selects the statistics consent card. It is true only when the caller allows
        // popups, the card was not dismissed for good, and StatisticsConsent.getAccepted reports
        // true.
        val androidUpgradeRequired = if (showAppRatingPopup) {
            val preferences = context.getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
            // The listener is created only once and stored on UiUtils with the application
            // context, so it does not hold on to the list's context. It is registered again on
            // every bind that allows popups.
            if (UiUtils.preferenceListener == null) {
                val appContext = if (context is ContextWrapper) context.applicationContext else context
                UiUtils.preferenceListener = PreferenceChangeListener(appContext, 0)
            }
            preferences.registerOnSharedPreferenceChangeListener(UiUtils.preferenceListener)
            !preferences.getBoolean("Statistics.DoNotShowCardAgain", false) &&
                StatisticsConsent.getAccepted(context)
        } else {
            false
        }
        val upgradeRequired = dataStoreManager.upgradeNoteDataStore.isUpgradeRequired(context)
        val installedVersion = ContextExtensions.getCachedVersionName(context)
        val requireUpdateVersion = dataStoreManager.upgradeNoteDataStore.readBlocking()
        // An update is offered when the required version string is newer than the installed one.
        val isOldVersion = requireUpdateVersion.versionStringIsNewerThan(installedVersion)
        val showHeaderText =
            (recyclerView.adapter as? TicketListAdapter)?.shouldShowHeaderText() ?: false
        // Kept so its class can be compared with the new header once that is chosen.
        val previousView = headerView

        // The cases are checked in order, and only the first true one builds a header. For
        // example, with both an availability note and a required upgrade, only the note is shown.
        when {
            hasOnlyChildCard -> {
                notifyChildCard(recyclerView)
            }
            availableNoteTextAndMessage != null -> {
                notifyAvailability(context, availableNoteTextAndMessage)
            }
            upgradeRequired -> {
                notifyUpgradeNeeded(
                    context,
                    dataStoreManager.upgradeNoteDataStore.getValue(
                        context
                    )
                )
            }
            isOldVersion -> {
                notifyUpdateAvailable(context)
            }
            androidUpgradeRequired -> {
                notifyAndroidUpgrade(dataStoreManager, recyclerView, showAppRatingPopup)
            }
            showHeaderText -> {
                headerTextView = showAppRatingPopup(previousView, recyclerView)
            }
            else -> {
                // No case applies, so the list shows no header row.
                headerView = null
            }
        }

        // Disposing releases the composition of a note that is no longer shown. The next note then
        // builds a fresh ComposeView.
        if (composeView != null && headerView !is ComposeView) {
            composeView!!.disposeComposition()
            composeView = null
        }
        // Runs only when there was a header before and its class has changed. This includes a
        // switch to no header, since null's class never equals the old one. For example, a
        // notification card replaced by a text header posts the runnable here.
        if (previousView != null && headerView?.javaClass != previousView.javaClass) {
            recyclerView.post(ScrollRunnable(20, this, recyclerView))
        }
    }

    private fun notifyAvailability(context: Context, availableNoteTextAndMessage: TextAndMessage) {
        val title = availableNoteTextAndMessage.title.toString()
        val message = availableNoteTextAndMessage.message.toString()

        // An existing ComposeView is reused, with its content set to the current note.
        var composeView = composeView
        if (composeView == null) {
            composeView = ComposeView(context)
            composeView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            this.composeView = composeView
        }
        // setContent replaces any earlier content, so a reused view shows only the current note's
        // title and message.
        composeView.setContent {
            TitleBodyContent(title, message)
        }
        headerView = composeView
    }

    private fun notifyUpgradeNeeded(context: Context, textAndMessage: TextAndMessage) {
        val actionText = context.getString(R.string.s_update)
        val updateAction = ActionItem(actionText) {
            ContextExtensions.openPlayStore(context)
        }
        // Only the update action opens the store. The second action has an empty label and does
        // nothing.
        showNotificationCard(context, textAndMessage, updateAction, ActionItem("") {}, 0)
    }

    private fun notifyUpdateAvailable(context: Context) {
        val title = context.getString(R.string.s_update_available_title)
        val message = context.getString(
            R.string.s_update_available_message,
            context.getString(R.string.app_name)
        )
        val textAndMessage = TextAndMessage(title, message)
        val actionText = context.getString(R.string.s_update)
        val updateAction = ActionItem(actionText) {
            ContextExtensions.openPlayStore(context)
        }
        // No second action is passed here, unlike the card for a required upgrade.
        showNotificationCard(context, textAndMessage, updateAction, null, 0)
    }

    private fun notifyAndroidUpgrade(dataStoreManager: AppComponents, recyclerView: RecyclerView, showAppRatingPopup: Boolean) {
        val context = recyclerView.context
        val title = context.getString(R.string.s_statistics_title)
        val message = context.getString(
            R.string.s_statistics_message,
            context.getString(R.string.ruter)
        )
        val textAndMessage = TextAndMessage(title, message)
        val rejectTitle = context.getString(R.string.s_reject)
        // Both choices store the consent and then re-run [bindHeader] with the same arguments, so
        // the header is picked again from the updated state.
        val rejectAction = ActionItem(rejectTitle) {
            StatisticsConsent.accepted = false
            bindHeader(dataStoreManager, recyclerView, showAppRatingPopup)
        }
        val preFilledAcceptTitle = context.getString(R.string.s_accept)
        val acceptAction = ActionItem(preFilledAcceptTitle) {
            StatisticsConsent.accepted = true
            bindHeader(dataStoreManager, recyclerView, showAppRatingPopup)
        }
        // This card gets 32 dp of top padding, while both upgrade cards get 0.
        showNotificationCard(context, textAndMessage, rejectAction, acceptAction, 32)
    }

    private fun notifyChildCard(recyclerView: RecyclerView) {
        val context = recyclerView.context
        val textView = FragmentFrameLayout(context, null)
        // The child-card layout is inflated into the FragmentFrameLayout, which then serves as the
        // header. It is built anew on every bind that reaches this case.
        View.inflate(textView.context, R.layout.view_header_child_card, textView)
        textView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        textView.findViewById<MaterialButton>(R.id.btn_read_more)
            .setOnClickListener {
                // The link is built only at tap time, filled in with the current country code.
                val deepLink = context.getString(
                    R.string.pass_how_to_child_card_deeplink,
                    BiometricSupport.getCountryCode(context)
                )
                context.openExternalUrl(deepLink, it)
            }
        headerView = textView
    }

    private fun showAppRatingPopup(previousView: View?, recyclerView: RecyclerView): TextView {
        var textView = headerTextView
        if (textView == null) {
            // The view is inflated with the list as parent but not attached, so it takes the
            // list's layout params.
            val inflated = LayoutInflater.from(recyclerView.context).inflate(
                R.layout.view_header_text,
                recyclerView,
                false
            )
            try {
                val recyclerContext = recyclerView.context
                if (recyclerContext != null) {
                    val activity = recyclerContext as? Activity
                    if (activity != null) {
                        recyclerView.height
                        val panels = ArrayList<PurchaseSuggestionPanel>()
                        for (child in UiUtils.descendants(recyclerView)) {
                            if (child is PurchaseSuggestionPanel) {
                                panels.add(child)
                            }
                        }
                        for (panel in panels) {
                            panel.height
                        }
                        ViewMeasurements.heightOf(activity.findViewById(R.id.app_bar_layout))
                    }
                }
            } catch (e: Exception) {
                AppLog.error("g8.t", "Calculating height of header view failed.", e)
            }
            textView = inflated as TextView
        }
        headerView = textView
        // Switching into the text header from another kind of view posts a scroll runnable here. A
        // text header replacing a text header does not.
        if (previousView != null && previousView !is TextView) {
            recyclerView.post(ScrollRunnable(20, this, recyclerView))
        }
        return textView
    }

    private fun showNotificationCard(
        context: Context,
        textAndMessage: TextAndMessage,
        action1: ActionItem,
        action2: ActionItem?,
        paddingAfter: Int
    ) {
        var cardNotificationPanel = notificationPanel
        if (cardNotificationPanel == null) {
            cardNotificationPanel = CardNotificationPanel(context, null).also {
                notificationPanel = it
            }
        }
        // The reused panel is set visible again each time it is shown.
        cardNotificationPanel.visibility = View.VISIBLE
        cardNotificationPanel.setTitle(textAndMessage.title)
        cardNotificationPanel.setMessage(textAndMessage.message)
        cardNotificationPanel.setActions(action1, action2)
        // Only the top padding changes, converted from dp to pixels; the other sides keep their
        // current values.
        cardNotificationPanel.setPadding(
            cardNotificationPanel.paddingLeft,
            ContextExtensions.dpToPx(paddingAfter, context),
            cardNotificationPanel.paddingRight,
            cardNotificationPanel.paddingBottom
        )
        headerView = cardNotificationPanel
    }

}
