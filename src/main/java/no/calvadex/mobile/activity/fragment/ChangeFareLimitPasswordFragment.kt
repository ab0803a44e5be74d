/*
 * Lets the user change a fare limit once they are authenticated. The Authentication object is kept
 * as an extra on the host activity's intent, not in a field. onResume either requests the current
 * limit through setupSeekbar or shows the biometric prompt when no Authentication exists yet.
 * updatePaymentLimit sends the chosen paymentLimit together with that Authentication. Results from
 * other screens come back through onActivityResult, routed by request code, and through the
 * reset-password launcher. The controllers are registered in onCreate. paymentLimit and
 * savingPaymentLimit survive recreation through the saved instance state.
 */
package no.calvadex.mobile.activity.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.account.fetchPaymentLimit
import app.account.savePaymentLimit
import app.account.verifyAuthentication
import app.authentication.AuthenticatedRequestCallback
import app.context.UiUtils
import app.context.putBoolean
import app.context.putCharSequence
import app.context.viewBindingDelegate
import app.model.parcel.Authentication
import app.model.parcel.FareLimit
import app.model.parcel.TextAndMessage
import app.purchase.FragmentCallback
import app.registration.smscode.FragmentResultAction
import app.ui2.AppLog
import app.ui3.BiometricPromptController
import app.ui3.FragmentErrorStateHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.databinding.ChangeFareLimitPasswordFragmentBinding
import no.calvadex.mobile.exception.ServerException
import app.model.parcel.message
import app.model.parcel.title

class ChangeFareLimitPasswordFragment : FragmentControllerBase(R.layout.fragment_fare_limit) {
    /**
     * Assigned in onCreate; it is lateinit, so reading it before onCreate throws. Request
     * callbacks use it, and so does the blocked-password handler.
     */
    lateinit var dialogController: PasswordErrorController
    private lateinit var offlinePageController: FragmentErrorStateHandler
    private lateinit var offlineSnackbarController: OfflineSnackbarController
    lateinit var authenticationController: BiometricPromptController

    /**
     * Stays null until something assigns it; while it is null, updatePaymentLimit does nothing.
     * Restored from key "Q8.B" when the fragment is recreated.
     */
    var paymentLimit: FareLimit? = null
    /**
     * Set to true just before a save request; nothing in this class sets it back to false.
     */
    var savingPaymentLimit = false

    /**
     * Called whenever no Authentication is stored, from onResume and from validateAuthentication.
     */
    private fun displayAuthenticateDialog() {
        authenticationController.showAuthentication(
            TextAndMessage(getString(R.string.please_authenticate), ""),
        )
    }

    /**
     * Backed by the activity intent's "Q8.d" extra, so the value outlives this fragment instance
     * for as long as the activity keeps its intent. The getter returns null when the fragment is
     * detached or the extra is missing or of another type. The setter does nothing while detached.
     */
    var authentication: Authentication?
        get() {
            val intent = activity?.intent
            var authentication: Authentication? = null
            if (intent != null) {
                // API 33 and above use the typed lookup; older releases use the untyped call plus
                // a safe cast, which gives null on a type mismatch.
                authentication = if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableExtra("Q8.d", Authentication::class.java)
                } else {
                    intent.getParcelableExtra<Parcelable>("Q8.d") as? Authentication
                }
            }
            return authentication
        }
        set(authentication) {
            val intent = activity?.intent
            if (intent != null) {
                intent.putExtra("Q8.d", authentication)
            }
        }

    /**
     * Registered as a property initializer, because registerForActivityResult must be called
     * before the fragment is created. A RESULT_OK reply is forwarded with its data to the host
     * activity, which then finishes. Any other result leaves this screen open.
     */
    private val resetPasswordResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { activityResult: ActivityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            activity?.let { activity ->
                activity.setResult(Activity.RESULT_OK, activityResult.data)
                activity.finish()
            }
        }
    }

    val binding: ChangeFareLimitPasswordFragmentBinding by viewBindingDelegate(ChangeFareLimitPasswordFragmentBinding::bind)

    /**
     * Marks the password as blocked in the "<packageName>_preferences" file; for a package a.b
     * that is "a.b_preferences". Title and message are written only when the server supplied
     * messageCode3 text. When detached, nothing is stored but the blocked dialog still shows.
     */
    fun handleWrongPasswordToManyTimes(serverException: ServerException) {
        context?.let { context ->
            val textAndMessage = serverException.messageCode3?.textAndMessage
            val preferencesName = "${context.packageName}_preferences"
            val encryptedPrefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

            encryptedPrefs.putBoolean("passwordPref.blocked", true)
            textAndMessage?.let {
                encryptedPrefs.putCharSequence("passwordPref.blockedTitle", it.title)
                encryptedPrefs.putCharSequence("passwordPref.blockedMessage", it.message)
            }
        }
        dialogController.showBlockedDialog()
    }

    /**
     * Does nothing while detached. OK replaces the stored Authentication with the one in extra
     * "p", which may be null, and re-validates it; a null value brings the prompt back. Cancel
     * passes the cancel on to the activity and finishes it. Code 10 opens the reset-password flow.
     * Any other code is ignored.
     */
    private fun onEnterPasswordDialogResult(resultCode: Int, data: Intent?) {
        val activity = activity ?: return
        when (resultCode) {
            Activity.RESULT_OK -> {
                val extras = data?.let {
                    if (Build.VERSION.SDK_INT >= 33) {
                        it.getParcelableExtra("p", Authentication::class.java)
                    } else {
                        it.getParcelableExtra<Parcelable>("p") as? Authentication
                    }
                }
                authentication = extras
                validateAuthentication()
            }

            Activity.RESULT_CANCELED -> {
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }

            10 -> {
                val intent = NewPasswordIntentFactory.createIntent(activity, NewPasswordMode.RESET_PASSWORD)
                resetPasswordResultLauncher.launch(intent)
            }
        }
    }

    private fun validateAuthentication() {
        authentication?.let {
            // This return sits inside an inline let, so it leaves the whole method; the run branch
            // below is not reached.
            val context = context ?: return
            verifyAuthentication(
                it,
                dataStoreManager,
                fragmentTraceId,
                AuthenticatedRequestCallback(context, this, dialogController, offlineSnackbarController),
            )
        } ?: run {
            displayAuthenticateDialog()
        }
    }

    /**
     * Uses offlinePageController, a page-level error state, for offline failures, whereas verify
     * and save use the snackbar. Runs on every resume and after a 4065 OK.
     */
    fun setupSeekbar() {
        val context = context ?: return
        fetchPaymentLimit(
            dataStoreManager,
            fragmentTraceId,
            FragmentCallback(context, this, dialogController, offlinePageController),
        )
    }

    /**
     * All three values must be present; if any is missing, the method returns without sending a
     * request or setting the flag.
     */
    fun updatePaymentLimit() {
        val authentication = authentication ?: return
        val context = context ?: return
        val paymentLimit = paymentLimit ?: return
        savingPaymentLimit = true
        savePaymentLimit(
            paymentLimit.value,
            authentication,
            dataStoreManager,
            fragmentTraceId,
            FragmentResultAction(context, this, dialogController, offlineSnackbarController),
        )
    }

    fun updateNokTxt(nok: Int) {
        // Replaces every "-nok-" placeholder; for example, nok = 500 turns "Limit -nok-" into
        // "Limit 500".
        binding.label.text = getString(R.string.fare_limit).replace("-nok-", "$nok")
    }

    /**
     * The controller fields are assigned before super.onCreate, so the lateinit fields are set
     * before any of the base class's onCreate work runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        dialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))
        offlinePageController =
            addController(
                FragmentErrorStateHandler(this, containerId = R.id.offlineAlertContainer),
            )
        offlineSnackbarController = addController(
            OfflineSnackbarController(
                fragment = this,
            ),
        )
        authenticationController = addController(BiometricPromptController(this))

        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            paymentLimit =
                UiUtils.getParcelableCompat<FareLimit>(savedInstanceState, "Q8.B", FareLimit::class.java)
            // If paymentLimit was null when state was saved, this key is absent and getBoolean
            // returns false.
            savingPaymentLimit = savedInstanceState.getBoolean(SAVING_PAYMENT_LIMIT)
        }
    }

    /**
     * Runs on every return to the foreground, so the limit is requested again each time.
     */
    override fun onResume() {
        super.onResume()
        if (authentication != null) {
            setupSeekbar()
        } else {
            displayAuthenticateDialog()
        }
    }

    /**
     * Every result is logged first. While detached, the method returns without calling super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.logInfo(TAG, "Got activityResult requestCode $requestCode/ resultCode: $resultCode", true)
        val activity = activity ?: return
        when (requestCode) {
            3004 -> onEnterPasswordDialogResult(resultCode, data)
            // A returning 4064 OK means the stored Authentication should be checked again.
            4064 -> if (resultCode == Activity.RESULT_OK) validateAuthentication()
            // A 4094 OK retries the save with the current paymentLimit.
            4094 -> if (resultCode == Activity.RESULT_OK) {
                updatePaymentLimit()
            }

            // Cancel or -2 closes the screen; other 3027 results go to the base class.
            3027 -> when (resultCode) {
                Activity.RESULT_CANCELED,
                -2,
                -> activity.finish()

                else -> super.onActivityResult(requestCode, resultCode, data)
            }

            4065 -> if (resultCode == Activity.RESULT_OK) {
                setupSeekbar()
            }

            // Finishes the activity whatever the result code.
            3074 -> {
                activity.finish()
            }

            // Passes the result code and data straight on to the host activity's caller.
            2008 -> {
                activity.setResult(resultCode, data)
                activity.finish()
            }

            // Only a cancel finishes the activity; other 3403 results are neither handled nor
            // passed to super.
            3403 -> {
                if (resultCode == Activity.RESULT_CANCELED) {
                    activity.finish()
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Both values are written only when paymentLimit exists; otherwise savingPaymentLimit is
        // restored as false.
        paymentLimit?.let {
            outState.putParcelable("Q8.B", it)
            outState.putBoolean(SAVING_PAYMENT_LIMIT, savingPaymentLimit)
        }
    }

    companion object {
        val TAG: String = ChangeFareLimitPasswordFragment::class.java.name

        private const val SAVING_PAYMENT_LIMIT = "spl"
    }
}
