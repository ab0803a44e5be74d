/*
 * Proxy opened from the ticket notification that decides which screens to open and then gets out
 * of the way. onCreate hands a ClearTicketCacheAction and a navigation block to CoroutineLauncher.
 * That block starts the computed screens and finishes this activity. getNextIntents reads the
 * action code, the requested-notification flag and an optional ticket bundle, each lazily and
 * once, from the launch intent. It records the chosen notification action with the analytics
 * helper and returns the TaskStackBuilder stack to open.
 */
package no.calvadex.mobile.activity

import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import app.datastore.AppComponents
import javax.inject.Inject
import launch.CoroutineLauncher
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment
import no.calvadex.mobile.activity.fragment.RenewTicketFragment
import no.calvadex.mobile.restful.TraceId
import notification.NotificationAction
import app.ticket2.TicketWrapper
import app.ticket.ClearTicketCacheAction
import analytics.Analytics as DimenUtils
import util.StringUtils
import no.calvadex.mobile.activity.fragment.ViewTicketIntents
import no.calvadex.mobile.activity.fragment.SettingsIntents

class StickyTicketNotificationProxyActivity : Hilt_StickyTicketNotificationProxyActivity() {

    @Inject
    lateinit var dataStoreManager: AppComponents

    companion object {
        private const val ACTION = "a"
        private const val REQUESTED_NOTIFICATION = "rn"
    }
    /**
     * One trace id per activity instance, shared by every analytics call and the cache-clearing
     * action.
     */
    private val traceId = TraceId(StringUtils.appendRandomSuffix(StringBuilder("kkdroid-")))
    /**
     * A missing extra gives 0, which falls into the default view branch of getNextIntents.
     */
    private val actionFromIntent: Int by lazy { intent.getIntExtra(ACTION, 0) }
    private val isRequestedNotificationFromIntent: Boolean by lazy {
        intent.getBooleanExtra(REQUESTED_NOTIFICATION, false)
    }
    /**
     * Null when the intent has no ticket bundle. Every branch except settings then falls back to
     * the purchases list.
     */
    private val ticketWrapperFromIntent: TicketWrapper? by lazy {
        intent.getBundleExtra(TicketWrapper::class.java.name)?.let { TicketWrapper(it) }
    }

    private fun getNextIntents(): Array<Intent> {
        val ticketWrapper = ticketWrapperFromIntent
        val requestedNotification = isRequestedNotificationFromIntent
        val action = actionFromIntent
        var nextIntents: Array<Intent>

        when (action) {
            // Renew with a ticket builds RenewTicketActivity's declared parent stack under the
            // renew screen, so Back leads through those parents. Without a ticket it is tracked as
            // a view and opens the purchases list.
            2 -> { // NotificationAction.RENEW
                if (ticketWrapper != null) {
                    DimenUtils.trackNotificationAction(this, traceId, ticketWrapper, NotificationAction.RENEW)

                    val builder = TaskStackBuilder.create(this)
                                                        .addParentStack(RenewTicketActivity::class.java)

                    nextIntents = builder.addNextIntent(RenewTicketFragment.createIntent(this, ticketWrapper.ticket.id)).intents

                    return nextIntents
                } else {
                    DimenUtils.trackNotificationAction(this, traceId, null, NotificationAction.VIEW)
                    val builder = TaskStackBuilder.create(this)

                    nextIntents = builder.addNextIntent(ListPurchasesFragment.createIntent(this)).intents
                }
            }
            3 -> { // NotificationAction.SETTINGS
                DimenUtils.trackNotificationAction(this, traceId, ticketWrapper, NotificationAction.SETTINGS)

                // NEW_TASK plus CLEAR_TOP bring an existing settings screen to the top by closing
                // the activities above it, rather than stacking a new one.
                val intent = SettingsIntents.createIntent(this, "")
                                                .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP) }


                nextIntents = TaskStackBuilder.create(this)
                                                    .addNextIntent(intent)
                                                    .intents
            }
            else -> {
                DimenUtils.trackNotificationAction(this, traceId, ticketWrapper, NotificationAction.VIEW)

                if (ticketWrapper != null) {
                    // A ticket opens the renew stack only when it is upgradeable at the current
                    // time and the notification was requested. For example, an upgradeable ticket
                    // from a notification that was not requested still opens the ticket view.
                    nextIntents = if (ticketWrapper.isUpgradeable(System.currentTimeMillis())
                        && requestedNotification) {

                        val builder = TaskStackBuilder.create(this)
                            .addParentStack(RenewTicketActivity::class.java)

                        builder.addNextIntent(RenewTicketFragment.createIntent(this, ticketWrapper.ticket.id)).intents
                    } else {

                        val builder = TaskStackBuilder.create(this)

                        builder.addNextIntent(ViewTicketIntents.createIntent(this, ticketWrapper, false, null)).intents
                    }
                } else {
                    val builder = TaskStackBuilder.create(this)

                    nextIntents = builder.addNextIntent(ListPurchasesFragment.createIntent(this)).intents
                }
            }
        }
        return nextIntents
    }

    fun startNextActivity() {
        val nextIntents: Array<Intent> = getNextIntents()
        // startActivities opens the whole built stack at once, with the last intent on top.
        startActivities(nextIntents)

        // Zero animations, so the hand-off through this screen shows no transition.
        overridePendingTransition(0, 0)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Navigation and finish run only inside the block given to CoroutineLauncher, so this
        // activity stays open until that block runs.
        CoroutineLauncher.launch(dataStoreManager, traceId, {
            startNextActivity()
            finish()
        }, ClearTicketCacheAction(dataStoreManager, traceId, null))
    }

}
