/*
 * Builds the settings screen. In onCreate it registers the snackbar, password-error, payment and
 * two notification controllers with the base class before calling super. onViewCreated and
 * onResume fill the panels from SharedPreferences and wire their clicks to static helpers in the
 * companion, which start other activities or flip stored flags. The instance name comes from the
 * default-named preferences file under "INP.IN". If it is missing when the view is created, a
 * change listener updates the label and QR button once the value is stored, and onDestroyView
 * removes that listener. An intent extra can ask for a one-time scroll to the notifications
 * header.
 */
package no.calvadex.mobile.activity.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui3.PaymentResultHandler
import no.calvadex.mobile.activity.fragment.LoadStopsCoroutine
import app.dialog.QrCodeDialog
import extensions.isReady
import extensions.listen
import extensions.putBoolean2
import extensions.readVersionName
import extensions.viewBinding
import java.util.Locale
import app.ui2.AppLog
import app.model.parcel.TrimmedText
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.AdvancedSettingsActivity
import no.calvadex.mobile.activity.ListRestoreActivity
import no.calvadex.mobile.activity.SettingsActivity
import no.calvadex.mobile.activity.StatisticsSettingsActivity
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import app.binding.SettingsFragmentBinding
import statistics.StatisticsConsent as StatisticsPreference
import app.account.ProfileLoader
import app.authentication.PhoneRegistrationSource
import app.notification2.NotificationSettingsFragment
import app.notification2.PaymentFragment
import strings.ViewFinder
import app.util.Values
import phone.registration.PhoneRegistrationIntents

class SettingsFragment : FragmentControllerBase(R.layout.settings_fragment) {
    private val binding: SettingsFragmentBinding by viewBinding(SettingsFragmentBinding::bind)
    /**
     * Both controllers are assigned in onCreate and are later handed to the phone panel's
     * sub-label callback, so they must not be read before onCreate has run.
     */
    private lateinit var offlineSnackbarController: OfflineSnackbarController
    private lateinit var dialogController: PasswordErrorController

    // Shows the instance name as soon as it has been stored
    private val onInstanceNamePrefChangeListener: SharedPreferences.OnSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            onInstanceNamePrefChanged(this, sharedPreferences, key)
        }

    /**
     * Every controller is added before super.onCreate. Each addController result is kept so it can
     * be passed into the next constructor, which is why the snackbar and dialog controllers come
     * first and the payment result handler precedes the payment controller.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        dialogController = addController(
            PasswordErrorController(
                this,
                dataStoreManager,
                fragmentTraceId
            )
        )
        val paymentResultHandler =
            addController(
                PaymentResultHandler(
                    dataStoreManager, this, dialogController, offlineSnackbarController
                )
            )

        addController(
            PaymentFragment(dataStoreManager, this, paymentResultHandler, dialogController, offlineSnackbarController, fragmentTraceId)
        )

        // This and the next controller are the same type with the same arguments except the final
        // one, 1 here and 0 below.
        addController(
            NotificationSettingsFragment(
                dataStoreManager,
                this,
                dialogController,
                offlineSnackbarController,
                fragmentTraceId,
                1
            )
        )

        addController(
            NotificationSettingsFragment(
                dataStoreManager,
                this,
                dialogController,
                offlineSnackbarController,
                fragmentTraceId,
                0
            )
        )

        // Called only after all controllers are added; the options menu is enabled afterwards.
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A detached fragment returns here, leaving every panel unbound and no listener
        // registered.
        val context = context ?: return

        binding.bottomInfoPanel.setMessage(
            getString(R.string.settings_ar_bottom_info, getString(R.string.appName))
        )

        val activity = activity
        // The info texts need the activity's inflater, so they are skipped when there is no
        // activity.
        val layoutInflater = if ((activity != null)) activity.layoutInflater else null
        if (layoutInflater != null) {
            Values.attachInfoTexts(layoutInflater, binding.instanceNameTxt, binding.versionTxt)
        }

        // setupReceipt runs again in onResume, so on first display the receipt panel is built
        // twice; the isReady guard inside decides whether either pass does anything.
        setupReceipt()

        val statisticsLabel = getString(
            R.string.settings_send_statistics,
            getString(R.string.appNameShort)
        )
        binding.statisticsPnl.setLabel(statisticsLabel)
        // Each click handler captures the context obtained above and routes to a companion helper
        // with this fragment.
        binding.statisticsPnl.setOnClickListener { openStatisticsSettings(context, this, it) }
        binding.emailPnl.setOnClickListener { openEmailRegistration(context, this, it) }
        binding.listRestorePnl.setOnClickListener { openListRestore(context, this, it) }
        binding.advancedSettingsPnl.setOnClickListener { openAdvancedSettings(context, this, it) }

        // Package name plus "_preferences" is the file Android uses for default shared
        // preferences.
        val preferences =
            context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        // A missing value falls back to "", so only a non-empty sanitized name counts as present.
        val inp = ViewFinder.sanitize(preferences.getString("INP.IN", "") ?: "")
        if (inp.isNotEmpty()) {
            setInstanceName(inp)
        } else {
            // Until a name is stored, the label shows the placeholder name resource and the QR
            // button stays in its layout state.
            binding.instanceNameTxt.text = getString(
                R.string.settings_the_instance_name_is,
                getString(R.string.settings_instance_name),
                getString(R.string.instance_name)
            )
            // Registered only in this branch; onDestroyView unregisters it unconditionally.
            preferences.registerOnSharedPreferenceChangeListener(
                onInstanceNamePrefChangeListener
            )
        }

        binding.versionTxt.text = getString(R.string.settings_about_version, readVersionName(context))
        // Both section headers get a lowercased copy of their text as content description, using a
        // fixed English locale so the result does not vary with the device language.
        with(binding.notificationsHeaderTxt) {
            this.contentDescription =
                this.text.toString().lowercase(Locale.ENGLISH)
        }
        with(binding.sectionHeaderTxt) {
            this.contentDescription =
                this.text.toString().lowercase(Locale.ENGLISH)
        }
    }

    /**
     * Also called from the preference listener, possibly after the view is gone, hence the isReady
     * guard. Only a known name reveals the QR button.
     */
    private fun setInstanceName(instanceName: String) {
        if (!isReady) {
            return
        }

        binding.instanceNameTxt.text = getString(
            R.string.settings_the_instance_name_is,
            getString(R.string.settings_instance_name), instanceName
        )

        binding.instanceNameQrBtn.visibility = View.VISIBLE
        binding.instanceNameQrBtn.setOnClickListener { showInstanceNameQrCodeDialog() }
    }

    override fun onDestroyView() {
        val context = context
        if (context != null) {
            val preferences =
                context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            preferences.unregisterOnSharedPreferenceChangeListener(onInstanceNamePrefChangeListener)
        }
        super.onDestroyView()
    }

    /**
     * Does nothing if a QrCodeDialog is already registered under its class-name tag, so repeated
     * taps do not stack dialogs.
     */
    private fun showInstanceNameQrCodeDialog() {
        if (!isReady) {
            return
        }

        val context = context ?: return

        val parentFragmentManager = parentFragmentManager

        val existing =
            parentFragmentManager.findFragmentByTag(QrCodeDialog::class.java.name)

        if (existing !is QrCodeDialog) {
            val preferences =
                context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            // The name is re-read from preferences rather than taken from the label, and passed to
            // the dialog under the argument key "in".
            val instanceName = ViewFinder.sanitize(preferences.getString("INP.IN", "") ?: "")
            val dialog = QrCodeDialog()
            val args = Bundle()
            args.putString("in", instanceName)
            dialog.setArguments(args)
            dialog.showForTarget(this)
        }
    }


    /**
     * Runs on every resume and after a successful result for request code 4079. Each run sets the
     * click listener and starts a new load whose callback fills the phone panel's sub-label.
     */
    private fun setupPhoneRegistration() {
        if (!isReady) {
            return
        }

        val context = context ?: return
        binding.phonePnl.setOnClickListener { openPhoneRegistration(context, this, it) }

        LoadStopsCoroutine.start(
            dataStoreManager, fragmentTraceId,
            SettingsSubLabelCallback(
                context, this, binding.phonePnl, dialogController,
                offlineSnackbarController, binding.phonePnl
            ),
            ProfileLoader(dataStoreManager, fragmentTraceId, null)
        )
    }

    /**
     * Two states. With no stored email, the label says there is no address, the switch is hidden
     * and off, and a click goes to email registration with auto-receipt enabled. With an email and
     * AutoReceipt true, the switch is on and a click stores false and redraws.
     */
    private fun setupReceipt() {
        if (!isReady) {
            return
        }

        val context = context ?: return
        val elementButton = binding.receiptPnl

        val email =
            TrimmedText(pref(context, "backup_preference", "Email.Address", null))
        // A missing AutoReceipt entry reads as false.
        val autoSave = pref(context, "backup_preference", "AutoReceipt", false)

        if (TextUtils.isEmpty(email.text)) {
            elementButton.setSubLabel(context.getString(R.string.XX_no_email_address))
            elementButton.setRightSwitchVisibility(false)
            elementButton.setSwitch(false)
            elementButton.setOnClickListener { enableAutoReceipt(context, this, it) }
        } else {
            val label =
                if (autoSave) context.getString(R.string.settings_send_fomr, email)
                else context.getString(R.string.settings_send_manual)
            elementButton.setSubLabel(label)
            elementButton.setRightSwitchVisibility(true)
            elementButton.setSwitch(autoSave)
            // The listener captures autoSave at setup time; toggleAutoReceipt calls setupReceipt
            // again, so the captured value is replaced after each tap.
            elementButton.setOnClickListener { toggleAutoReceipt(autoSave, context, this, it) }
        }
    }

    /**
     * The overload is picked by the default's type: false selects this Boolean version, and null
     * can only match the String? version below because Boolean is non-nullable here.
     */
    private fun pref(
        context: Context, prefName: String, key: String,
        defaultValue: Boolean
    ): Boolean {
        val preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        preferences.listen()
        return preferences.getBoolean(key, defaultValue)
    }

    private fun pref(
        context: Context, prefName: String, key: String,
        defaultValue: String?
    ): String? {
        val preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        preferences.listen()
        return preferences.getString(key, defaultValue)
    }


    /**
     * Receipt, statistics, email and phone panels are refreshed on every resume, so changes made
     * in the launched activities show on return.
     */
    override fun onResume() {
        super.onResume()
        setupReceipt()
        setStatisticsSubLabel()
        setEmailSubLabel()
        setupPhoneRegistration()

        val activity = activity
        val intent = if ((activity != null)) activity.intent else null
        if (intent != null && intent.hasExtra(AUTO_SCROLL_ELEMENT)) {
            val targetElement = intent.getStringExtra(AUTO_SCROLL_ELEMENT)
            if (targetElement != null) {
                autoScroll(targetElement)
            }
            // The extra is removed even when its value is null, so a given intent triggers at most
            // one scroll.
            intent.removeExtra(AUTO_SCROLL_ELEMENT)
        }
    }

    private fun setStatisticsSubLabel() {
        if (!isReady) {
            return
        }

        val context = context ?: return
        // The consent flag is cached in the shared StatisticsPreference object. Preferences are
        // read only while it is null, with true as the default, and later calls use the cached
        // value without re-reading the file.
        if (StatisticsPreference.accepted == null) {
            val preferences = context.getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
            preferences.listen()
            StatisticsPreference.accepted = preferences.getBoolean("Statistics.Accepted", true)
        }
        val accepted = StatisticsPreference.accepted as Boolean
        val label =
            getString(if (accepted) R.string.statistics_pageheadline_accepted else R.string.statistics_pageheadline_declined)
        binding.statisticsPnl.setSubLabel(label)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.debug(TAG, "Got activityResult requestCode $requestCode/ resultCode: $resultCode", true)
        // Only a RESULT_OK for request code 4079 reloads the phone panel; every result is logged
        // and then passed to super.
        if ((requestCode == 4079) && (resultCode == Activity.RESULT_OK)) {
            setupPhoneRegistration()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun autoScroll(targetElement: String) {
        val view = view ?: return

        // Posted to the view's queue so the scroll runs after the current pass, when the header's
        // position is known; without a view nothing happens.
        view.post { scrollToElement(this@SettingsFragment, targetElement) }
    }

    private fun setEmailSubLabel() {
        if (!isReady) {
            return
        }

        val context = context ?: return
        val promptText: String
        val email = TrimmedText(
            pref(
                context,
                "backup_preference",
                "Email.Address",
                null
            )
        )
        // An empty or missing trimmed address shows the no-email text, otherwise the address
        // itself.
        promptText =
            if (TextUtils.isEmpty(email.text)) getString(R.string.XX_no_email_address) else email.toString()
        binding.emailPnl.setSubLabel(promptText)
    }

    companion object {
        /** The instance name's QR code button's click ([showInstanceNameQrCodeDialog]), as the shared click handler calls it. */
        @JvmStatic
        fun showInstanceNameQrCode(fragment: SettingsFragment, view: View) = fragment.showInstanceNameQrCodeDialog()

        /**
         * The log tag is SettingsActivity's class name, not this fragment's.
         */
        private val TAG: String = SettingsActivity::class.java.name
        /**
         * Intent extra key whose value names the scroll target; AUTO_SCROLL_NOTIFICATIONS is the
         * only value scrollToElement acts on.
         */
        const val AUTO_SCROLL_ELEMENT: String = "ase"
        const val AUTO_SCROLL_NOTIFICATIONS: String = "asn"

        /**
         * AutoReceipt is stored as true right after the registration activity is started, without
         * waiting for that activity's outcome.
         */
        @JvmStatic
        fun enableAutoReceipt(context: Context, fragment: SettingsFragment, it: View?) {
            fragment.startActivity(EmailRegistrationIntents.createIntent(context, true))

            val preferences =
                context.getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
            preferences.listen()
            putBoolean2(preferences, "AutoReceipt", true)
        }

        /**
         * Stores the negation of the value the panel was built with, then rebuilds the panel so
         * its label, switch and listener match the new value.
         */
        @JvmStatic
        private fun toggleAutoReceipt(autoReceipt: Boolean, context: Context, fragment: SettingsFragment, it: View?) {
            val newValue = !autoReceipt
            val preferences =
                context.getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
            preferences.listen()
            putBoolean2(preferences, "AutoReceipt", newValue)
            fragment.setupReceipt()
        }

        @JvmStatic
        fun openAdvancedSettings(context: Context, fragment: SettingsFragment, it: View?) {
            fragment.startActivity(Intent(context, AdvancedSettingsActivity::class.java))
        }

        @JvmStatic
        fun openEmailRegistration(context: Context, fragment: SettingsFragment, it: View?) {
            fragment.startActivity(EmailRegistrationIntents.createIntent(context, false))
        }

        @JvmStatic
        fun openStatisticsSettings(context: Context, fragment: SettingsFragment, it: View?) {
            fragment.startActivity(
                Intent(
                    context,
                    StatisticsSettingsActivity::class.java
                )
            )
        }

        /** Scrolls [fragment] to [targetElement], as its posted auto-scroll does. */
        @JvmStatic
        fun applySetting(fragment: SettingsFragment, targetElement: String) = scrollToElement(fragment, targetElement)

        /**
         * Only "asn" maps to a view (the notifications header). Any other target leaves
         * selectOption null, so no scroll happens. Otherwise it scrolls horizontally to 0 and
         * vertically to the header's top.
         */
        @JvmStatic
        private fun scrollToElement(fragment: SettingsFragment, targetElement: String) {
            val selectOption = if ((AUTO_SCROLL_NOTIFICATIONS == targetElement)) fragment.binding.notificationsHeaderTxt else null
            fragment.binding.scrollViewExt.let { scrollView->
                selectOption?.top?.let { topPos->
                    scrollView.smoothScrollTo(0, topPos)
                }
            }
        }

        @JvmStatic
        fun openPhoneRegistration(context: Context, fragment: SettingsFragment, it: View?) {
            fragment.startActivity(
                PhoneRegistrationIntents.createIntent(
                    context,
                    PhoneRegistrationSource.SETTINGS_PAGE
                )
            )
        }

        @JvmStatic
        fun openListRestore(context: Context, fragment: SettingsFragment, it: View?) {
            fragment.startActivity(Intent(context, ListRestoreActivity::class.java))
        }

        /**
         * Ignores the passed-in preferences and re-reads "INP.IN" through the fragment's context.
         * It returns for other keys or a detached fragment, and a change to an empty value still
         * reaches setInstanceName.
         */
        @JvmStatic
        private fun onInstanceNamePrefChanged(
            fragment: SettingsFragment,
            sharedPreferences: SharedPreferences?,
            key: String?
        ) {
            if (("INP.IN" == key)) {
                val context = fragment.context ?: return
                val preferences =
                    context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                val inp = ViewFinder.sanitize(preferences.getString("INP.IN", "") ?: "")
                fragment.setInstanceName(inp)
            }
        }
    }
}
