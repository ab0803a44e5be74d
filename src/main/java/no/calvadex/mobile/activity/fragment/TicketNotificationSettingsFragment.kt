/*
 * Shows one switch row per notification option and sends changed settings through a coroutine.
 * onCreate registers the dialog, error-page and offline-snackbar controllers before
 * super.onCreate. onViewCreated passes the loading spinner layout to CoroutineLauncher.prepare and
 * then asks the view model to load options through a FragmentCallback.
 * onNotificationSettingsChanged builds the rows, each with a listener holding its option and the
 * full list, and postNotificationSettings launches the update with chained callbacks. Activity
 * results can reload options, repost the stored options or finish the activity.
 */
package no.calvadex.mobile.activity.fragment

import app.account.TicketNotificationSettingsUpdater
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.viewModels
import app.binding.NotificationPanelBinding
import collections.CollectionUtils
import app.ui3.FragmentErrorStateHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.context.FragmentStateChecker
import kotlin.jvm.internal.Ref
import launch.CoroutineLauncher
import app.ui2.AppLog
import app.ui2.LocaleUtils
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import notification.options.NotificationOption
import app.bridge.NotificationAction as PanelAction
import app.purchase.FragmentCallback
import app.choice.SwitchChoiceListener as PurchaseDetailsState
import app.ticket.TicketActionLambda
import viewmodels.ListMappingCallback
import viewmodels.OptionsViewModel
import viewmodels.ResultCallback
import app.ui5.OfflinePanelHost
import java.util.Locale
import no.calvadex.mobile.activity.fragment.TicketNotificationCallback as NotificationInfoCardCallback

class TicketNotificationSettingsFragment : FragmentControllerBase(R.layout.ticket_notification_settings_fragment) {

    private lateinit var dialogController: PasswordErrorController
    private lateinit var offlinePageController: FragmentErrorStateHandler
    internal lateinit var offlineSnackbarController: OfflineSnackbarController
    val binding: NotificationPanelBinding by FragmentStateChecker.viewBindingDelegate(
        this,
        TicketNotificationSettingsBinder
    )

    /**
     * Read by onActivityResult, where a 4092 RESULT_OK reposts these options; while it is null,
     * nothing is posted.
     */
    @JvmField
    var options: List<NotificationOption>? = null
    /**
     * ID of the row being changed; postNotificationSettings uses it to find that row when no row
     * is passed in.
     */
    @JvmField
    var changingSwitchId: Int? = null

    private val notificationSettingsViewModel: OptionsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        dialogController =
            addController(PasswordErrorController(this, getDataStoreManager(), getFragmentTraceId()))
        offlinePageController = addController(
            FragmentErrorStateHandler(
                this, R.id.loading_spinner_layout
            )
        )
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loadingSpinnerLayout = view.findViewById<View>(R.id.loading_spinner_layout)
        CoroutineLauncher.prepare(loadingSpinnerLayout)
        getOptions()
    }

    internal fun getOptions() {
        // Skipped while detached; the load uses the fragment's trace ID, and its FragmentCallback
        // receives the dialog and error-page controllers.
        val context = context ?: return
        val traceId = getFragmentTraceId()
        notificationSettingsViewModel.loadZoneOptions(
            traceId,
            true, FragmentCallback(
                context,
                this,
                dialogController,
                offlinePageController
            )
        )
    }

    internal fun onNotificationSettingsChanged(notificationOptions: List<NotificationOption>) {
        // Rows are appended after any existing children of the binding root, and nothing is
        // removed first.
        val listGroup: ViewGroup = binding.root
        val context = context ?: return

        val choiceTitle = getString(R.string.ticket_notification_settings_section_title)
        val switchDescription = getString(R.string.ticket_notification_settings_section_detail)

        for (switch in notificationOptions) {
            val switchChoiceMinutes =
                OfflinePanelHost(
                    context,
                    switch.name,
                    CollectionUtils.toChoiceList(switch.minuteOptions),
                    choiceTitle,
                    switchDescription
                )
            // A generated ID lets postNotificationSettings find this row again through
            // changingSwitchId.
            switchChoiceMinutes.id = View.generateViewId()

            // A null selection means the option is off, but the row still shows the default
            // minutes. For example, selected null with default 15 gives an off switch preset to
            // 15, while selected 30 gives an on switch at 30.
            val isEnabled = switch.selected != null
            val selectedMinutes = switch.selected ?: switch.defaultValue
            switchChoiceMinutes.setSwitchState(
                isEnabled,
                selectedMinutes,
                PurchaseDetailsState(Ref.ObjectRef(), switch, this, switchChoiceMinutes, notificationOptions)
            )
            listGroup.addView(switchChoiceMinutes)
        }
    }

    fun postNotificationSettings(
        notificationOptions: List<NotificationOption>,
        switchChoiceMinutes: OfflinePanelHost?
    ) {
        val listGroup: LinearLayout = binding.root
        val context = context ?: return

        // The passed row takes priority; otherwise changingSwitchId must name an OfflinePanelHost
        // under the root. A null ID, a missing view or a view of another type all throw
        // IllegalStateException through error().
        val switchChoiceMinutesCorrectType = switchChoiceMinutes ?: changingSwitchId?.let { switchId ->
            (listGroup.findViewById<View>(switchId) as? OfflinePanelHost) ?: error("Unknown switch to update")
        } ?: error("Unknown switch to update")

        // Every row, not only the changed one, gets dispatchPost queued on the fragment view's
        // message queue. Children that are not rows queue a call that does nothing, and nothing is
        // queued when the fragment has no view.
        listGroup.children.forEach { view ->
            val switch = view as? OfflinePanelHost
            getView()?.post {
                switch?.dispatchPost()
            }
        }
        val traceId = getFragmentTraceId()

        // The three callbacks are chained: the actions object is passed to both wrappers, and only
        // the outermost ResultCallback goes to the coroutine launch.
        val callback1 = NotificationSettingsActions(
            context,
            this,
            switchChoiceMinutesCorrectType,
            listGroup,
            dialogController,
            offlineSnackbarController
        )

        val callback2 = ListMappingCallback(
            notificationSettingsViewModel,
            notificationOptions,
            callback1,
            1,
        )

        val callback3 = ResultCallback(
            callback1,
            callback2,
            context
        )

        // The update runs on the view model's data store manager with the same trace ID, and it
        // carries the full option list, not only the changed option.
        CoroutineLauncher.launch(
            notificationSettingsViewModel.dataStoreManager,
            traceId,
            callback3,
            TicketNotificationSettingsUpdater(
                notificationOptions,
                notificationSettingsViewModel.dataStoreManager,
                traceId,
                null
            ),
        )
    }

    internal fun setupNotificationInfoCard() {
        val context = context ?: return
        LocaleUtils.isNordicLocale(Locale.getDefault())
        // the first condition is constant false, so the card is never shown
        if ("".isNotEmpty() && !context.getSharedPreferences(
                context.packageName + "_preferences",
                Context.MODE_PRIVATE
            ).getBoolean(
                "TicketNotificationInfoCardPref.DoNotShowAgain",
                false
            )
        ) {
            binding.notificationPanel.visibility = View.VISIBLE
            binding.notificationPanel.setActions(
                PanelAction(
                    context.getString(R.string.common_notebox_button_text),
                    NotificationInfoCardCallback(this, 1)
                ),
                PanelAction(
                    context.getString(R.string.common_more_information_text),
                    TicketActionLambda(23, context, this)
                ),
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.info(
            TAG,
            "Got request code $requestCode. Result code: $resultCode",
            true
        )

        // 4091 reloads options only on RESULT_OK, and 3030 finishes the activity for any result
        // code. 4092 reposts the stored options only on RESULT_OK with no row passed, so
        // changingSwitchId must be set by then. All other codes go to the base class.
        when (requestCode) {
            4091 -> if (resultCode == Activity.RESULT_OK) {
                getOptions()
            }
            3030 -> activity?.finish()
            4092 -> if (resultCode == Activity.RESULT_OK) {
                options?.also { opt ->
                    postNotificationSettings(opt, null)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * The fully qualified class name, used as the log tag.
         */
        val TAG: String = TicketNotificationSettingsFragment::class.java.name

        /**
         * The posted step of postNotificationSettings for one row, in the form the merged Java
         * SettingsNotificationRunnable runs it: the row shows its post in progress.
         */
        @JvmStatic
        fun onSwitchPosted(switch: OfflinePanelHost?) {
            switch?.dispatchPost()
        }
    }
}
