/*
 * Drives one section of a settings screen, picked by mode. With mode 0 it shows either a
 * notification card or three toggle rows, depending on whether the app may post notifications and
 * whether particular notification channels are blocked, and it loads option state through an
 * OptionsViewModel. In the other modes it shows when a password was last saved, loads that
 * password's status, and handles the password dialog and the results it sends back. Views come
 * from four lazy lookups whose targets depend on mode. The host must call onCreate first, because
 * in mode 0 it sets notificationSettingsViewModel, which the update methods read.
 */
package app.notification2

import android.app.Activity.RESULT_OK
import android.app.NotificationManager
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import app.actions.ControllerActions
import app.bridge.NotificationAction as PanelButton
import app.channels.NotificationChannels
import app.context.AppUtils
import app.context.BiometricSupport
import app.context.UiUtils
import app.context.JourneyDescriptions as StringUtils
import launch.CoroutineLauncher
import app.datastore.AppComponents
import app.dialog.PasswordDialogFragment
import app.infopage.InfoPageComposables
import rows.RowPlacement as JourneyDescriptions
import app.model.parcel.Authentication
import app.model.parcel.BiometricOptions
import app.model.parcel.TextAndMessage
import app.ui5.PanelSize
import prefs.PreferenceChangeListener
import app.requests.LoadPasswordCall
import app.requests.StoreAuthenticationCall
import androidx.core.app.NotificationManagerCompat
import app.ui2.AppLog
import app.ui3.FragmentController
import app.ui3.host
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController as ScreenCallbacks
import util.StringUtils as TextStringUtils
import viewmodels.OptionsViewModel
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.BaseScreenFragment
import no.calvadex.mobile.activity.fragment.NewPasswordMode
import no.calvadex.mobile.activity.fragment.PasswordStatusCallback
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.view.module.CardNotificationPanel
import no.calvadex.mobile.view.module.ElementButton
import no.calvadex.mobile.activity.fragment.NewPasswordIntentFactory

// mode 0 drives the notification section, any other mode the password section.
class NotificationSettingsFragment(
    val dataStoreManager: AppComponents,
    val fragment: BaseScreenFragment,
    val provider: ScreenCallbacks,
    val callbacks: OfflineSnackbarController,
    val traceId: TraceId,
    val mode: Int
) : FragmentController(fragment) {
    /** The data-store manager, under the name the toggle listeners use. */
    val dataStore: AppComponents get() = dataStoreManager


    /**
     * Authentication taken from the password dialog's result (request 3034) or restored from the
     * saved bundle under "Q8.d". loadPasswordState returns without doing anything while this is
     * null.
     */
    var pendingState: Authentication? = null

    // Views are looked up lazily; the index picks which view each lookup returns.
    val cardPanelLazy: Lazy<Any?>

    val notificationButtonLazy: Lazy<Any?>

    val passwordButtonLazy: Lazy<Any?>

    val passwordLayoutLazy: Lazy<Any?>

    /**
     * Assigned only in onCreate when mode is 0. Reading it earlier, or in any other mode, throws
     * UninitializedPropertyAccessException, so updateNotificationButton and
     * updateSecondaryNotificationButton are only usable in mode 0.
     */
    lateinit var notificationSettingsViewModel: OptionsViewModel

    /**
     * The four fields are vals, so each branch must assign all of them. A lookup runs only when
     * .value is first read, so a read before the host has a view can leave a null cached in that
     * Lazy. The same field stands for a different widget per mode: cardPanelLazy is cast to
     * ElementButton in mode 1 and to CardNotificationPanel elsewhere.
     */
    init {
        when (mode) {
            1 -> {
                cardPanelLazy = lazy(PasswordViewLookup(this, 1))
                notificationButtonLazy = lazy(PasswordViewLookup(this, 0))
                passwordButtonLazy = lazy(PasswordViewLookup(this, 2))
                passwordLayoutLazy = lazy(PasswordViewLookup(this, 3))
            }
            else -> {
                cardPanelLazy = lazy(NotificationViewLookup(this, 1))
                notificationButtonLazy = lazy(NotificationViewLookup(this, 3))
                passwordButtonLazy = lazy(NotificationViewLookup(this, 2))
                passwordLayoutLazy = lazy(NotificationViewLookup(this, 0))
            }
        }
    }

    /**
     * In mode 0 the view model is scoped to the fragment, so it outlives this controller across
     * recreation. Otherwise pendingState comes back from the bundle, and it stays null on a first
     * creation because the bundle is null.
     */
    override fun onCreate(bundle: Bundle?) {
        when (mode) {
            0 -> {
                notificationSettingsViewModel = ViewModelProvider(fragment)[OptionsViewModel::class.java]
                AppLog.logInfo("s8.h", "Creating View", true)
                host.context?.let(UiUtils::isStickyEnabled)
            }
            else -> pendingState = bundle?.getParcelable("Q8.d")
        }
    }

    /**
     * Mode 0 returns early when the host has no view or context. When isStickyEnabled is true,
     * areNotificationsEnabled decides between the rows (refreshed from the channels and the view
     * model) and a compact card with one action. When it is false, the card shows a password
     * reminder message. Other modes only refresh the password layout.
     */
    override fun refreshView() {
        when (mode) {
            0 -> {
                val view = host.view ?: return
                val context = host.context ?: return
                if (UiUtils.isStickyEnabled(context)) {
                    // For example, if notifications are allowed, the card becomes GONE and the
                    // three rows VISIBLE. If they are not allowed, the reverse happens and the
                    // else branch below configures the card.
                    val notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
                    (cardPanelLazy.value as CardNotificationPanel?)?.apply {
                        visibility = if (notificationsEnabled) View.GONE else View.VISIBLE
                    }
                    (notificationButtonLazy.value as ElementButton?)?.apply {
                        visibility = if (notificationsEnabled) View.VISIBLE else View.GONE
                    }
                    (passwordButtonLazy.value as ElementButton?)?.apply {
                        visibility = if (notificationsEnabled) View.VISIBLE else View.GONE
                    }
                    (passwordLayoutLazy.value as ElementButton?)?.apply {
                        visibility = if (notificationsEnabled) View.VISIBLE else View.GONE
                    }
                    if (notificationsEnabled) {
                        updateSecondaryNotificationButton()
                        updateNotificationButton()
                        host.context?.let { stickyContext ->
                            (passwordLayoutLazy.value as ElementButton?)?.let { layout ->
                                val systemService =
                                    host.activity!!.getSystemService("notification") as NotificationManager
                                // True only on API 26 or later, when the sticky channel exists and
                                // its importance is NONE. A null channel makes the comparison
                                // false, so the row falls through to the normal switch handling.
                                val channelBlocked = Build.VERSION.SDK_INT >= 26 &&
                                    NotificationChannels.stickyChannel(systemService)?.importance ==
                                    NotificationManager.IMPORTANCE_NONE
                                if (Build.VERSION.SDK_INT >= 26 && channelBlocked) {
                                    layout.setSubLabel(host.getString(R.string.ticket_settings_application_notification_settings))
                                    layout.setRightSwitchVisibility(false)
                                    // A blocked channel hides the switch, and the click goes to
                                    // SettingsClickListener with index 0 instead of toggling the
                                    // preference.
                                    layout.setOnClickListener(SettingsClickListener(this, 0))
                                } else {
                                    val isSamsungOrHuawei = Build.MANUFACTURER.equals("huawei", ignoreCase = true) ||
                                        Build.MANUFACTURER.equals("samsung", ignoreCase = true)
                                    val preferences = stickyContext.getSharedPreferences("backup_preference", 0)
                                    // The listener is created once and kept in UiUtils, built on
                                    // the application context when the context is a
                                    // ContextWrapper. The same instance is then registered on
                                    // every refresh.
                                    if (UiUtils.preferenceListener == null) {
                                        UiUtils.preferenceListener = PreferenceChangeListener(
                                            if (stickyContext is ContextWrapper) stickyContext.applicationContext else stickyContext,
                                            0
                                        )
                                    }
                                    preferences.registerOnSharedPreferenceChangeListener(UiUtils.preferenceListener)
                                    // Defaults to false when the preference was never written.
                                    val stickySamsung = preferences.getBoolean("TicketNotificationSettings.StickyTicketNotification", false)
                                    // The explanation appears only when the switch is on and the
                                    // device maker is one of the two matched above. For example, a
                                    // switched-on toggle on any other maker gets a null sub-label.
                                    layout.setSubLabel(if (stickySamsung && isSamsungOrHuawei) {
                                        host.getString(R.string.ticket_settings_samsung_galaxy_explanation)
                                    } else {
                                        null
                                    }
                                    )
                                    layout.setSwitch(stickySamsung)
                                    layout.setOnClickListener(StickyToggleListener(stickyContext, this, layout, isSamsungOrHuawei))
                                }
                            }
                        }
                    } else {
                        (cardPanelLazy.value as CardNotificationPanel?)?.apply {
                            // Reached when notifications are disabled for the app: the card
                            // becomes compact and offers one labelled action plus a secondary
                            // button with an empty label.
                            setSize(PanelSize.COMPACT)
                            val string = host.getString(R.string.card_sticky_shown)
                            setButtons(
                                PanelButton(string, ControllerActions(this@NotificationSettingsFragment, 26)),
                                PanelButton("", PanelSecondaryAction)
                            )
                            setPadding(0)
                        }
                    }
                } else {
                    // The sticky option is off, so the card is shown, the first row is hidden, and
                    // the card carries a message built by inserting one string resource into
                    // another.
                    host.context?.let { panelContext ->
                        val stickyCardEnabled = NotificationManagerCompat.from(panelContext).areNotificationsEnabled()
                        (cardPanelLazy.value as CardNotificationPanel?)?.apply {
                            visibility = View.VISIBLE
                        }
                        (notificationButtonLazy.value as ElementButton?)?.apply {
                            visibility = View.GONE
                        }
                        view.visibility = View.GONE
                        // The section's root view ends up visible exactly when notifications are
                        // enabled for the app.
                        view.visibility = if (stickyCardEnabled) View.VISIBLE else View.GONE
                        val panel = cardPanelLazy.value as CardNotificationPanel?
                        val string = host.getString(
                            R.string.notification_settings_ensure_password_stored,
                            host.getString(R.string.notification_settings_subsequent_journey_tracking)
                        )
                        panel?.setMessage(string)
                        panel?.setSize(PanelSize.COMPACT)
                        panel?.setPadding(0)
                    }
                }
            }
            else -> updatePasswordLayout(traceId)
        }
    }

    /**
     * Mode 0 reacts to two request codes, and only while the host still has a view: 4003 refreshes
     * the secondary row and 4089 the primary row. Other codes are only logged. The other modes
     * route password-related results below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (mode) {
            0 -> {
                AppLog.logInfo("s8.h", "Got activityResult requestCode $requestCode/ resultCode: $resultCode", true)
                if (requestCode != 4003) {
                    if (requestCode == 4089 && host.view != null) {
                        updateNotificationButton()
                    }
                } else if (host.view != null) {
                    updateSecondaryNotificationButton()
                }
            }
            else -> {
                // A fresh TraceId is built for this result, and it shadows the traceId field
                // inside this branch.
                val traceId = TraceId(TextStringUtils.build(StringBuilder("kkdroid-")))
                AppLog.logInfo("s8.h", "Got activityResult requestCode $requestCode/ resultCode: $resultCode", traceId, true)
                when (requestCode) {
                    // A successful result whose extras contain "p" is passed on to the host as
                    // request 4034, with the same result code and intent. Results without that key
                    // are dropped.
                    6, 7, 2007 -> {
                        if (resultCode == RESULT_OK && intent != null) {
                            val extras = intent.extras
                            if (extras != null && extras.containsKey("p")) {
                                host.onActivityResult(4034, resultCode, intent)
                            }
                        }
                    }
                    // Stores the pending authentication again. This does nothing if pendingState
                    // is null.
                    4002 -> loadPasswordState(traceId)
                    4013, 4016 -> updatePasswordLayout(traceId)
                    // 3033 opens the password dialog, but only when the earlier screen returned
                    // RESULT_OK.
                    3033 -> {
                        if (resultCode == RESULT_OK) {
                            showPasswordDialog()
                        }
                    }
                    // 3034 is the request code showPasswordDialog gives the dialog, so its outcome
                    // comes back here.
                    3034 -> {
                        when (resultCode) {
                            RESULT_OK -> {
                                InfoPageComposables.findDialog(fragmentManager())?.dismiss()
                                var state: Authentication? = null
                                intent?.let {
                                    // On API 33 and later the typed compat helper reads the extra.
                                    // Older versions read it untyped and keep it only when it is
                                    // an Authentication. With a null intent, state stays null and
                                    // loadPasswordState returns early.
                                    state = if (Build.VERSION.SDK_INT >= 33) {
                                        AppUtils.getParcelableCompat(it, "p", Authentication::class.java)
                                    } else {
                                        val parcelable = it.getParcelableExtra<Parcelable>("p")
                                        if (parcelable is Authentication) parcelable else null
                                    }
                                }
                                pendingState = state
                                loadPasswordState(traceId)
                            }
                            // Result code 10 opens the new-password screen in reset mode. Its
                            // result returns as 2007, which the first case above handles.
                            10 -> {
                                val newPasswordIntent = NewPasswordIntentFactory.createIntent(
                                    host.activity,
                                    NewPasswordMode.RESET_PASSWORD
                                )
                                startActivityForResult(newPasswordIntent, 2007)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only mode 1 saves pendingState, and a null value is stored as null, which onCreate restores
     * as null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (mode == 1) {
            outState.putParcelable("Q8.d", pendingState)
        }
    }

    /**
     * Only mode 1 attaches click listeners here, giving index 0, 1 and 2 to the card, the
     * notification button and the password button. In other modes this method does nothing.
     */
    override fun onViewCreated(viewGroup: View, savedInstanceState: Bundle?) {
        if (mode == 1) {
            (cardPanelLazy.value as ElementButton?)?.setOnClickListener(PasswordClickListener(this, 0))
            (notificationButtonLazy.value as ElementButton?)?.setOnClickListener(PasswordClickListener(this, 1))
            getPasswordButton()?.setOnClickListener(PasswordClickListener(this, 2))
        }
    }

    /**
     * Shows a dialog that asks for the password, with an empty second text, targeted at the host
     * with request 3034 so its result arrives in onActivityResult. The dialog is returned to the
     * caller.
     */
    fun showPasswordDialog(): PasswordDialogFragment {
        val string = host.getString(R.string.authenticate_payment_provide_password)
        val textAndMessage = TextAndMessage(string, "")
        val createDialog = InfoPageComposables.createDialog(textAndMessage, false)
        createDialog.showForTarget(host, 3034)
        return createDialog
    }

    /**
     * Needs a context, a pendingState and a password button, and silently returns if any is
     * missing. It overwrites pendingState's biometric options before launching
     * StoreAuthenticationCall, and PasswordCheckCallback receives the result.
     */
    fun loadPasswordState(traceId: TraceId) {
        val context = host.context ?: return
        val passwordState = pendingState ?: return
        val passwordButton = getPasswordButton() ?: return
        passwordState.biometric = BiometricOptions(2, true, false)
        val callback = PasswordCheckCallback(
            context,
            this,
            passwordButton,
            passwordState,
            fragment,
            provider,
            callbacks,
            getPasswordButton()
        )
        CoroutineLauncher.launch(
            dataStoreManager,
            traceId,
            callback,
            StoreAuthenticationCall(passwordState, dataStoreManager, traceId, null)
        )
    }

    /**
     * Reads passwordButtonLazy, which triggers its view lookup on first use.
     */
    fun getPasswordButton(): ElementButton? {
        return passwordButtonLazy.value as ElementButton?
    }

    /**
     * A stored "passwordPref.lastSaved" of 0, or no stored value, means no saved password: the
     * layout is hidden and nothing else runs. Otherwise the timestamp is formatted into the card's
     * sub-label, the button's position and status are loaded, and the sticky toggle is refreshed.
     */
    fun updatePasswordLayout(traceId: TraceId) {
        val context = host.context ?: return
        val passwordSaved = context.getSharedPreferences(context.packageName + "_preferences", 0)
            .getLong("passwordPref.lastSaved", 0L) != 0L
        (passwordLayoutLazy.value as LinearLayout?)?.apply {
            visibility = if (passwordSaved) View.VISIBLE else View.GONE
        }
        if (passwordSaved) {
            val timestamp = context.getSharedPreferences(context.packageName + "_preferences", 0)
                .getLong("passwordPref.lastSaved", 0L)
            host.context?.let { labelContext ->
                val formattedTime = StringUtils.formatTime(
                    timestamp,
                    labelContext,
                    false,
                    true,
                    true,
                    2
                )
                // The formatted time fills the placeholder in the account password label, which is
                // set as the card's sub-label.
                val label = host.getString(R.string.notification_settings_account_password, formattedTime)
                (cardPanelLazy.value as ElementButton?)?.setSubLabel(label)
            }
            host.context?.let { buttonContext ->
                (notificationButtonLazy.value as ElementButton?)?.let { button ->
                    if (BiometricSupport.isLandscape(buttonContext)) {
                        button.setPosition(JourneyDescriptions.CENTER)
                    } else {
                        button.setPosition(JourneyDescriptions.BOTTOM)
                    }
                    val callback = PasswordStatusCallback(buttonContext, button, this, fragment, provider, callbacks)
                    // Loads the saved password's status asynchronously, and PasswordStatusCallback
                    // updates the button with the result.
                    CoroutineLauncher.launch(
                        dataStoreManager,
                        traceId,
                        callback,
                        LoadPasswordCall(dataStoreManager, traceId, null)
                    )
                }
            }
            updateStickyToggle()
        }
    }

    /**
     * The password button is visible only when isLandscape returns true for the context. Its
     * switch then mirrors the "BA.ia" preference, which defaults to false.
     */
    fun updateStickyToggle() {
        val context = host.context ?: return
        val debugging = BiometricSupport.isLandscape(context)
        getPasswordButton()?.apply { visibility = if (debugging) { View.VISIBLE } else { View.GONE } }
        if (debugging) {
            getPasswordButton()?.let { button ->
                val activity = host.activity!!
                val preferences = activity.getSharedPreferences(activity.packageName + "_preferences", 0)
                button.setSwitch(preferences.getBoolean("BA.ia", false))
            }
        }
    }

    /**
     * Refreshes the primary row. A blocked primary channel on API 26 or later sets a settings
     * sub-label and routes clicks to SettingsClickListener index 1, skipping the load. Otherwise
     * the view model's loadOptions updates the row through GoogleSettingsCallback index 0.
     */
    fun updateNotificationButton() {
        val button = passwordButtonLazy.value as ElementButton? ?: return
        val systemService = host.activity!!.getSystemService("notification") as NotificationManager
        val channelBlocked = Build.VERSION.SDK_INT >= 26 &&
            NotificationChannels.primaryChannel(systemService)?.importance == NotificationManager.IMPORTANCE_NONE
        if (Build.VERSION.SDK_INT >= 26 && channelBlocked) {
            button.setSubLabel(host.getString(R.string.ticket_settings_application_notification_settings))
            button.setOnClickListener(SettingsClickListener(this, 1))
            return
        }
        val context = host.context ?: return
        notificationSettingsViewModel.loadOptions(
            traceId,
            false,
            GoogleSettingsCallback(context, button, this, fragment, provider, callbacks, 0)
        )
    }

    /**
     * The same flow as updateNotificationButton, but for the secondary channel: a blocked channel
     * uses SettingsClickListener index 2, and otherwise loadZoneOptions runs with
     * GoogleSettingsCallback index 1.
     */
    fun updateSecondaryNotificationButton() {
        val button = notificationButtonLazy.value as ElementButton? ?: return
        val systemService = host.activity!!.getSystemService("notification") as NotificationManager
        val channelBlocked = Build.VERSION.SDK_INT >= 26 &&
            NotificationChannels.secondaryChannel(systemService)?.importance == NotificationManager.IMPORTANCE_NONE
        if (Build.VERSION.SDK_INT >= 26 && channelBlocked) {
            button.setSubLabel(host.getString(R.string.ticket_settings_application_notification_settings))
            button.setOnClickListener(SettingsClickListener(this, 2))
            return
        }
        val context = host.context ?: return
        notificationSettingsViewModel.loadZoneOptions(
            traceId,
            false,
            GoogleSettingsCallback(context, button, this, fragment, provider, callbacks, 1)
        )
    }
}
