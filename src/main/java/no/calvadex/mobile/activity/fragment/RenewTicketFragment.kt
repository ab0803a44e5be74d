/*
 * Shows one ticket for renewal. The ticket id from the host activity's intent drives a load
 * through a fragment-scoped view model, and updateTicketView binds the loaded ticket. It offers
 * either a buy-replacement button or an open-ticket button, depending on whether the ticket is
 * upgradeable at that moment. A replacement purchase packs the source and ticket into a bundle and
 * launches a journey-state load. A later activity result with request code 4048 unpacks that same
 * bundle layout and starts the purchase again. The controllers are created in onCreate, before any
 * of these paths use them, and a missing id sends the user to the main activity.
 */
package no.calvadex.mobile.activity.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.cache.RefreshMode
import launch.CoroutineLauncher
import views.ViewFinder
import app.ticket.ClearTicketCacheAction
import app.ticket.LoadJourneyState
import app.ticket.PurchaseSource
import app.ticket.PurchaseWrapperRequest
import app.ticket2.TicketWrapper
import app.ui2.AppLog
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import extensions.viewBinding
import db.query.PurchaseDbQuery
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.activity.RenewTicketActivity
import no.calvadex.mobile.activity.TicketNotificationSettingsActivity
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.databinding.RenewTicketFragmentBinding
import viewmodels.ListPurchasesViewModel
import no.calvadex.mobile.activity.fragment.FragmentCallbacks2 as TicketLoadCallback

/**
 * Fragment for renewing a ticket.
 *
 * Intent properties:
 *
 * [TICKET_ID] - Id of the ticket to open.
 */
class RenewTicketFragment : FragmentControllerBase(R.layout.fragment_ticket_upgrade) {

    /**
     * Controller for showing errors when repeat purchasing tickets
     */
    lateinit var dialogController: PasswordErrorController


    private val binding: RenewTicketFragmentBinding by viewBinding(RenewTicketBinder.BINDER)
    /**
     * Offline snackbar controller
     */
    private lateinit var offlineSnackbarController: OfflineSnackbarController

    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes of
     * the fragment's view.
     */
    private val viewModel: ListPurchasesViewModel by viewModels()

    /**
     * Initialize controllers
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Both controllers are registered through addController, and each one is also kept in a
        // field so the purchase paths can pass it on.
        this.offlineSnackbarController = addController(
            OfflineSnackbarController(
                this
            )
        )
        this.dialogController = addController(
            PasswordErrorController(
                this, dataStoreManager, fragmentTraceId
            )
        )

        // dialogController is public and lateinit, and it is only assigned above, so reading it
        // before onCreate runs throws UninitializedPropertyAccessException.
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This does the same thing as openNotificationSettings in the companion.
        binding.secondaryButton.setOnClickListener { v ->
            startActivity(
                Intent(
                    v.context, TicketNotificationSettingsActivity::class.java
                )
            )
        }
        // The cache clear only runs while the fragment is attached to a context, and it is
        // launched before addDbObserver starts the ticket load.
        context?.let {
            CoroutineLauncher.launch(
                dataStoreManager,
                fragmentTraceId,
                ContextBoundView(1, it, false),
                ClearTicketCacheAction(dataStoreManager, fragmentTraceId, null)
            )
        }
        addDbObserver()
    }

    private fun addDbObserver() {
        // Load the ticket given in the intent, or go to the main activity when there is none.
        val context = context ?: return
        // A detached activity gives null and an intent without the extra gives the default 0, so
        // both cases fall through to navigateToMainActivity. For example, createIntent(context,
        // 42) puts 42 under the key, and the query then asks for ticket ids ["42"].
        val ticketId = activity?.intent?.getLongExtra(TICKET_ID, 0)
        if (ticketId != null && ticketId != 0L) {
            val query = PurchaseDbQuery()
            // The query takes ids as strings, so the Long is converted here.
            query.ticketIds = listOf(ticketId.toString())
            // The load result goes to TicketLoadCallback, which is handed this fragment and the
            // requested id.
            viewModel.load(
                fragmentTraceId,
                query,
                RefreshMode.NORMAL_UPDATED,
                TicketLoadCallback(context, this, ticketId),
                false
            )
            return
        }
        navigateToMainActivity()
    }


    /**
     * Navigate to main activity.
     */
    fun navigateToMainActivity() {
        // When the fragment is detached, this quietly does nothing.
        val activity = activity ?: return
        val context = context ?: return
        // The host activity gets RESULT_CANCELED before the main activity starts; the host
        // activity isn't finished here.
        activity.setResult(Activity.RESULT_CANCELED)
        startActivity(ViewFinder.createIntent(context, MainActivity::class.java, null))
    }

    /**
     * Update view with ticket details.
     */
    fun updateTicketView(ticket: TicketWrapper) {
        val context = context ?: return
        // A single timestamp serves both the upgradeable check and bindTicket, so the button
        // choice and the summary judge the same instant.
        val now = System.currentTimeMillis()
        // An upgradeable ticket gets a replacement purchase from the notification page with the
        // label shown. Any other ticket gets a button that opens it, with the label hidden.
        if (ticket.isUpgradeable(now)) {
            binding.primaryButton.text = context.getString(R.string.fragment_ticket_upgrade_buy_replacement)
            binding.primaryButton.setOnClickListener {
                onClickRepeatPurchase(PurchaseSource.NOTIFICATION_PAGE, ticket)
            }
            binding.label.visibility = View.VISIBLE

        } else {
            binding.primaryButton.text = context.getString(R.string.fragment_ticket_upgrade_buy)
            binding.primaryButton.setOnClickListener {
                startActivity(
                    ViewTicketIntents.createIntent(
                        context, ticket, false, null
                    )
                )
            }

            binding.label.visibility = View.GONE
        }

        // In both branches the summary is bound to the ticket and opens it when clicked.
        binding.summary.apply {
            bindTicket(ticket, now, true)
            setOnClickListener {
                startActivity(
                    ViewTicketIntents.createIntent(
                        context, ticket, false, null
                    )
                )
            }
        }

    }


    /**
     * Repeat purchase for a ticket, using the given ticket as the basis for the purchase.
     *
     * @param ticket Ticket to repeat.
     */
    private fun onClickRepeatPurchase(suggestionSource: PurchaseSource, ticket: TicketWrapper) {

        val context = context ?: return
        val activity = activity ?: return
        // The source name is nested in a bundle under PurchaseSource.BUNDLE_KEY, and the ticket is
        // stored under "g9.C". onActivityResult reads exactly this layout back from
        // "returnPackage", so the keys on both sides must stay the same.
        val state = Bundle().apply {
            putBundle(
                PurchaseSource.BUNDLE_KEY,
                Bundle().apply { putString(PurchaseSource.BUNDLE_KEY, suggestionSource.name) })
            putBundle("g9.C", ticket.toBundle())
        }

        // The journey-state load is built from the ticket and source.
        // RenewTicketPurchaseController receives the saved state, the activity and both
        // controllers to act on its outcome.
        CoroutineLauncher.launch(
            dataStoreManager,
            fragmentTraceId,
            RenewTicketPurchaseController(
                context,
                this,
                state,
                ticket,
                activity,
                dialogController,
                offlineSnackbarController
            ),
            LoadJourneyState(
                dataStoreManager,
                PurchaseWrapperRequest(ticket, suggestionSource),
                fragmentTraceId,
                null
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.logInfo(
            TAG,
            "Got activityResult requestCode $requestCode/ resultCode: $resultCode",
            true
        )
        // Any other request code goes to the base class. Code 4048 with a non-OK result or no data
        // does nothing.
        when (requestCode) {
            // A returned purchase package holds the source and ticket to repeat the purchase with
            4048 -> if (resultCode == Activity.RESULT_OK && data != null) {
                // Without a return package the method returns without calling super.
                val returnPackage = data.getBundleExtra("returnPackage")
                    ?: return

                // A missing source bundle is ignored. A source bundle without a name throws
                // IllegalStateException, and an unknown name makes valueOf throw
                // IllegalArgumentException.
                returnPackage.getBundle(PurchaseSource.BUNDLE_KEY)
                    ?.let {
                        val source: PurchaseSource = it.getString(PurchaseSource.BUNDLE_KEY)
                            ?.let { name -> PurchaseSource.valueOf(name) }
                            ?: throw IllegalStateException("Missing content")
                        // A missing ticket bundle is ignored. Otherwise the ticket is rebuilt from
                        // its bundle and the purchase restarts, which packs the same state again.
                        returnPackage.getBundle("g9.C")
                            ?.run {
                                val ticket = TicketWrapper(this)
                                onClickRepeatPurchase(source, ticket)
                            }
                    }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * These static entry points perform the same actions as the listeners set in onViewCreated and
     * updateTicketView, calling into the given fragment.
     */
    companion object {
        /** The notification page's buy-again button, as the shared click dispatcher calls it. */
        @JvmStatic
        fun repeatPurchaseFromNotification(fragment: RenewTicketFragment, ticket: TicketWrapper, view: View) =
            fragment.onClickRepeatPurchase(PurchaseSource.NOTIFICATION_PAGE, ticket)

        /** The notification settings button's click, as the shared click handler calls it. */
        @JvmStatic
        fun openNotificationSettings(fragment: RenewTicketFragment, view: View) =
            fragment.startActivity(Intent(view.context, TicketNotificationSettingsActivity::class.java))

        /**
         * The buy button and the ticket summary of a ticket that can't be upgraded, in the form the
         * merged Java RenewTicketClickListener calls them: both open the ticket.
         */
        @JvmStatic
        fun openTicketFromButton(fragment: RenewTicketFragment, context: Context, ticket: TicketWrapper, view: View?) =
            fragment.startActivity(ViewTicketIntents.createIntent(context, ticket, false, null))

        @JvmStatic
        fun openTicketFromPanel(fragment: RenewTicketFragment, context: Context, ticket: TicketWrapper, view: View?) =
            fragment.startActivity(ViewTicketIntents.createIntent(context, ticket, false, null))


        /**
         * Bundle key for ticket id. Used in intent extras.
         */
        private const val TICKET_ID = "ti"

        /**
         * Used as the log tag in onActivityResult.
         */
        @JvmField
        val TAG: String = RenewTicketFragment::class.java.name

        /** Opens the renewal screen for the ticket with [ticketId]. */
        @JvmStatic
        fun createIntent(context: Context, ticketId: Long): Intent =
            Intent(context, RenewTicketActivity::class.java).putExtra(TICKET_ID, ticketId)
    }
}
