/*
 * Shows the e-mail address stored under "Email.Address" in the "backup_preference" shared
 * preferences and lets the user add, change or remove it. On resume, updateAllViews reads the
 * stored value and fills the content panel with either one add row, or a change row and a remove
 * row. Each row opens the e-mail input dialog or a confirmation dialog. An address typed into the
 * input dialog comes back through onInputEmailDialogListener to onEmailEntered, which saves it,
 * redraws the views and, when the host activity was started with the fullscreen-dialog extra,
 * returns the address as the activity result and finishes. Removal writes an empty text through
 * the same save path.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity as ActivityCallbacks
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.dialog.DialogText
import app.dialog.OnEmailInputListener as OnInputEmailListener
import handler.PurchaseActionHandler
import app.ui2.LocaleUtils
import java.util.Locale
import app.model.parcel.TrimmedText
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.databinding.EmailRegistrationFragmentBinding
import no.calvadex.mobile.view.module.ClickableRow
import prefs.PreferenceChangeListener
import spans.withClickableLink
import app.context.UiUtils
import util.isSafeToUpdate
import util.putString
import extensions.viewBinding

class EmailRegistrationFragment : FragmentControllerBase(R.layout.email_registration_fragment) {

    /**
     * Both controllers are created and registered in onCreate, so they are null only before that
     * call.
     */
    private var dialogController: PasswordErrorController? = null
    private var offlineSnackbarController: OfflineSnackbarController? = null
    /**
     * Bound from the fragment's view, so it is only usable while the view exists;
     * setupPrivacyPolicyLink and updateAllViews run in onStart and onResume, inside that window.
     */
    private val binding: EmailRegistrationFragmentBinding by viewBinding(EmailRegistrationFragmentBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        dialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // The support action bar is touched only when the intent carries the fullscreen-dialog
        // flag and the host is an AppCompatActivity, imported here as ActivityCallbacks; any other
        // host is left alone.
        if (isFullscreenDialogMode) {
            val activity = getActivity()
            if (activity is ActivityCallbacks) {
                activity.getSupportActionBar()?.o()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // An e-mail dialog already present in the parent fragment manager gets the listener
        // attached again, so an address entered there still reaches onEmailEntered on this
        // instance.
        val dialog = PurchaseActionHandler.findEmailDialog(getParentFragmentManager())
        if (dialog != null) {
            dialog.setOnInputEmailListener(onInputEmailDialogListener)
        }
        // Runs on every resume so the shown address follows any change made while the fragment was
        // paused.
        updateAllViews()
    }

    override fun onStart() {
        // The link reads binding, so it is set here, after the view exists.
        setupPrivacyPolicyLink()
        super.onStart()
    }

    /**
     * Builds a two-button confirmation: cancel only closes the dialog, the other button removes
     * the address. Nothing is shown when the fragment has no context.
     */
    private fun displayConfirmRemoveEmail() {
        val context = getContext()
        if (context != null) {
            val builder = h4.b_2(context)
            val params = builder.f as i.d_2
            params.d = getString(R.string.send_backup_remove_email_question)
            params.f = getString(R.string.send_backup_remove_email_info)
            builder.l(getString(R.string.cancel)) { _, _ -> }
            builder.n(getString(R.string.email_registration_button_remove_address)) { _, _ -> removeRegisteredEmail() }
            builder.d().show()
        }
    }

    /**
     * Shown only when no address is stored; it opens the same input dialog as the change row.
     */
    private fun createAddEmail(context: Context): ClickableRow {
        val optionView = ClickableRow(context)
        optionView.setLabel(R.string.email_registration_button_add_address)
        optionView.setLabelColor(context.getColor(R.color.oslo_blue))
        optionView.displayOfflinePanelAsCard = true
        optionView.setOnClickListener { showEmailDialog() }
        return optionView
    }

    /**
     * Change and remove rows always appear together, and only when an address is stored.
     */
    private fun createChangeEmail(context: Context): ClickableRow {
        val optionView = ClickableRow(context)
        optionView.setLabel(R.string.email_registration_button_change_address)
        optionView.setLabelColor(context.getColor(R.color.ferry_red))
        optionView.setOnClickListener { showEmailDialog() }
        return optionView
    }

    private fun createRemoveEmail(context: Context): ClickableRow {
        val optionView = ClickableRow(context)
        optionView.setLabel(R.string.email_registration_button_remove_address)
        optionView.setLabelColor(context.getColor(R.color.ferry_red))
        optionView.setOnClickListener { displayConfirmRemoveEmail() }
        return optionView
    }

    /**
     * The label text carries a clickable span whose target page depends on the default locale: the
     * Nordic-language page for Nordic locales, the English page otherwise.
     */
    private fun setupPrivacyPolicyLink() {
        val label = this.binding.label
        label.setText(withClickableLink(getString(R.string.email_registration_privacy_policy_link, getString(R.string.email_registration_privacy_policy_link_link))) {
            val url = if (LocaleUtils.isNordicLocale(Locale.getDefault()))
                "https://www.transit.example/personvern/"
            else "https://www.transit.example/information-in-english"

            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        })
        // Without LinkMovementMethod the TextView does not pass touches to the clickable span, so
        // the link would not open.
        label.setMovementMethod(LinkMovementMethod.getInstance())
    }

    /**
     * Rebuilds both the address label and the buttons from the stored value. An empty or missing
     * address shows the no-address string and a single add row; any other value shows the address
     * with change and remove rows.
     */
    private fun updateAllViews() {
        val context = this.getContext()
        if (context != null) {
            // Mode 0 is Context.MODE_PRIVATE. The shared UiUtils.preferenceListener is created
            // once and registered before reading; the same block is repeated in showEmailDialog
            // and saveAndUpdateEmail.
            val settings = context.getSharedPreferences("backup_preference", 0)
            if (UiUtils.preferenceListener == null) {
                // The application context is used so the long-lived shared listener does not keep
                // this fragment's activity context.
                val applicationContext = if (context is ContextWrapper) {
                    context.getApplicationContext()
                } else {
                    context
                }
                UiUtils.preferenceListener = PreferenceChangeListener(applicationContext, 0)
            }
            settings.registerOnSharedPreferenceChangeListener(UiUtils.preferenceListener)
            // A missing key yields null; TextUtils.isEmpty below treats a null and a zero-length
            // text alike.
            val emailTrimmed = TrimmedText(settings.getString("Email.Address", null as String?))
            val emailLabel = binding.contentPanel.findViewById<TextView>(R.id.button_email_registration_button_remove_address)
            val emailAddrString = emailTrimmed.text
            emailLabel.setText(if (TextUtils.isEmpty(emailAddrString)) getString(R.string.email_registration_no_address) else emailTrimmed.toString())
            if (TextUtils.isEmpty(emailAddrString)) {
                binding.contentPanel.setButtons(createAddEmail(context))
            } else {
                binding.contentPanel.setButtons(createChangeEmail(context), createRemoveEmail(context))
            }
        }
    }

    /**
     * Reads the boolean extra stored under FULLSCREEN_DIALOG from the host activity's intent;
     * false when the fragment is detached or the activity has no intent.
     */
    private val isFullscreenDialogMode: Boolean
        get() {
            var result = false
            val activity = getActivity()
            if (activity != null) {
                val intent = activity.getIntent()
                if (intent != null) {
                    result = intent.getBooleanExtra(FULLSCREEN_DIALOG, false)
                }
            }
            return result
        }

    /**
     * Opens the input dialog prefilled with the stored address. The second DialogText field is
     * left empty, the dialog reports back through onInputEmailDialogListener and this fragment is
     * its target.
     */
    private fun showEmailDialog() {
        val context = getContext()
        if (context != null) {
            val dialogText = DialogText(
                getString(R.string.email_registration_edit_title),
                "",
                getString(R.string.email_registration_edit_message),
                getString(R.string.cancel)
            )
            val prefs = context.getSharedPreferences("backup_preference", 0)
            if (UiUtils.preferenceListener == null) {
                val applicationContext = if (context is ContextWrapper) {
                    context.getApplicationContext()
                } else {
                    context
                }
                UiUtils.preferenceListener = PreferenceChangeListener(applicationContext, 0)
            }
            prefs.registerOnSharedPreferenceChangeListener(UiUtils.preferenceListener)
            val email = prefs.getString("Email.Address", null)
            val emailDialog = PurchaseActionHandler.newEmailDialog(dialogText, TrimmedText(email), true)
            emailDialog.setOnInputEmailListener(onInputEmailDialogListener)
            emailDialog.showForTarget(this)
        }
    }

    /** The confirm button of the remove-address dialog: removes the registered address. */
    fun handleRemoveConfirmed(dialog: android.content.DialogInterface?, which: Int) {
        removeRegisteredEmail()
    }

    /**
     * An empty text is the removal marker: after saving it, updateAllViews shows the no-address
     * state with the add row.
     */
    private fun removeRegisteredEmail() {
        saveAndUpdateEmail(TrimmedText(""))
    }

    /**
     * The address is saved and returned only when isSafeToUpdate allows it; otherwise the input is
     * dropped.
     */
    private fun onEmailEntered(emailAddress: TrimmedText) {
        if (isSafeToUpdate()) {
            saveAndUpdateEmail(emailAddress)
            finishAndReturn(emailAddress)
        }
    }

    private fun finishAndReturn(emailAddress: TrimmedText) {
        val activity = getActivity()
        if (activity != null) {
            // In fullscreen dialog mode the entered address is handed back to the calling activity.
            if (isFullscreenDialogMode) {
                val intent = Intent()
                val bundleEmail = emailAddress.toBundle()
                // The address travels as a bundle under "Q8.m"; a "returnPackage" bundle from the
                // starting intent is passed back unchanged.
                intent.putExtra("Q8.m", bundleEmail)
                if (activity.getIntent().hasExtra("returnPackage")) {
                    val returnPackage = activity.getIntent().getBundleExtra("returnPackage")
                    intent.putExtra("returnPackage", returnPackage)
                }
                // -1 is Activity.RESULT_OK. Outside fullscreen mode the activity stays open and
                // only the views were refreshed.
                activity.setResult(-1, intent)
                activity.finish()
            }
        }
    }

    /**
     * Shared by showEmailDialog and onResume, so every dialog instance reports to onEmailEntered.
     */
    private val onInputEmailDialogListener: OnInputEmailListener = OnInputEmailListener { enteredEmail ->
        onEmailEntered(enteredEmail)
    }

    /**
     * Writes the address as a string, empty for removal, then redraws; without a context nothing
     * is saved.
     */
    private fun saveAndUpdateEmail(emailAddress: TrimmedText) {
        this.getContext()?.let {
            val p = it.getSharedPreferences("backup_preference", 0)
            if (UiUtils.preferenceListener == null) {
                val applicationContext = if (it is ContextWrapper) {
                    it.getApplicationContext()
                } else {
                    it
                }
                UiUtils.preferenceListener = PreferenceChangeListener(applicationContext, 0)
            }
            p.registerOnSharedPreferenceChangeListener(UiUtils.preferenceListener)
            putString(p, "Email.Address", emailAddress.toString())
            updateAllViews()
        }
    }

    companion object {
        /**
         * Intent extra key read by isFullscreenDialogMode.
         */
        private const val FULLSCREEN_DIALOG = "fsd"

        val TAG: String = EmailRegistrationFragment::class.java.name

        /**
         * The cancel button of the remove-address dialog: the address stays, nothing beyond the
         * dialog closing itself.
         */
        @JvmStatic
        fun onRemoveDialogCancelled(dialog: android.content.DialogInterface, which: Int) {
        }

        // The row and link handlers, in the form the merged Java EmailRegistrationClickListener
        // calls them.

        @JvmStatic
        fun onRemoveEmailClick(fragment: EmailRegistrationFragment, view: android.view.View?) = fragment.displayConfirmRemoveEmail()

        /**
         * Adding and changing open the same dialog; the view argument is unused.
         */
        @JvmStatic
        fun onAddEmailClick(fragment: EmailRegistrationFragment, view: android.view.View?) = fragment.showEmailDialog()

        @JvmStatic
        fun onChangeEmailClick(fragment: EmailRegistrationFragment, view: android.view.View?) = fragment.showEmailDialog()

        /** Opens the privacy page that the link under the options opens (see setupPrivacyPolicyLink). */
        @JvmStatic
        fun onPrivacyPolicyClick(fragment: EmailRegistrationFragment, view: android.view.View?) {
            // Same locale rule as setupPrivacyPolicyLink; the two copies must change together.
            val url = if (LocaleUtils.isNordicLocale(Locale.getDefault()))
                "https://www.transit.example/personvern/"
            else "https://www.transit.example/information-in-english"
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
