/*
 * Shows an authentication prompt for a fragment and keeps its text in pendingMessage until the
 * prompt is dismissed or answered. showAuthentication uses a BiometricPrompt when a stored
 * preference flag is set and BiometricSupport reports the device able. Otherwise it falls back to
 * showCredentialPrompt, an InfoPageComposables dialog aimed at the fragment under request code
 * 3004. The pending text goes into the saved state and is shown again in onViewCreated.
 * finishWithResult clears it and calls the fragment's onActivityResult under that same code 3004,
 * with RESULT_OK and an Authentication extra or with RESULT_CANCELED.
 */
package app.ui3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.context.BiometricSupport
import app.context.FragmentStateChecker
import app.infopage.InfoPageComposables
import app.model.parcel.Authentication
import app.model.parcel.BiometricOptions
import app.model.parcel.TextAndMessage
import no.calvadex.mobile.R
import app.model.parcel.title
import app.model.parcel.message

class BiometricPromptController(fragment: Fragment) : FragmentController(fragment) {
    /**
     * Non-null from showAuthentication until dismissPrompt or finishWithResult clears it; this is
     * the only value that survives recreation.
     */
    private var pendingMessage: TextAndMessage? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        pendingMessage =
            savedInstanceState?.getParcelable("Q8.W")
        pendingMessage?.let {
            showAuthentication(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written only while a prompt is pending, so a later restore finds no key and
        // onViewCreated shows nothing.
        if (pendingMessage != null && outState != null) {
            outState.putParcelable(
                "Q8.W",
                pendingMessage,
            )
        }
    }

    fun dismissPrompt() {
        if (!FragmentStateChecker.isActive(fragment)) return
        // dismissAllowingStateLoss lets the dialog close even after the fragment's state has been
        // saved.
        InfoPageComposables.findDialog(fragmentManager())?.dismissAllowingStateLoss()
        pendingMessage = null
    }

    /** Same as [dismissPrompt]. */
    fun dismiss() {
        dismissPrompt()
    }

    fun showAuthentication(message: TextAndMessage) {
        if (!FragmentStateChecker.isActive(fragment)) return
        // Stored before the context and open-dialog checks, so the text is kept even when nothing
        // is shown now.
        pendingMessage = message
        val context = fragment.context ?: return
        if (InfoPageComposables.findDialog(fragmentManager()) != null) return
        val useBiometric =
            context
                .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                .getBoolean("BA.ia", false)
        if (useBiometric && BiometricSupport.isAvailable(context)) {
            fragment.context?.let {
                pendingMessage?.let { info ->
                    val executor = ContextCompat.getMainExecutor(it)
                    val callback = BiometricAuthCallback(this, info, it)
                    val prompt = BiometricPrompt(fragment, executor, callback)
                    val promptInfo =
                        BiometricPrompt.PromptInfo
                            .Builder()
                            .setTitle(info.title)
                            .setNegativeButtonText(it.getString(R.string.biometric_negative_button))
                            .build()
                    // An IllegalStateException from authenticate is caught and nothing else is
                    // shown, while pendingMessage stays set.
                    try {
                        prompt.authenticate(promptInfo)
                    } catch (e: IllegalStateException) {
                    }
                }
            }
        } else {
            showCredentialPrompt(message)
        }
    }

    fun showCredentialPrompt(message: TextAndMessage) {
        if (!FragmentStateChecker.isActive(fragment)) return
        val context = fragment.context ?: return
        if (InfoPageComposables.findDialog(fragmentManager()) != null) return
        val button1 = context.getString(R.string.pw_use_password)
        // Keeps the caller's message body but uses the pw_use_password string in place of its
        // title.
        val message2 = message.message
        InfoPageComposables
            .createDialog(TextAndMessage(button1, message2), autoDismiss = true)
            .attachTarget(fragment, 3004)
    }

    companion object {
        /** Same as [finishWithResult]. */
        fun result(controller: BiometricPromptController, success: Boolean) {
            finishWithResult(controller, success)
        }

        fun finishWithResult(
            controller: BiometricPromptController,
            success: Boolean,
        ) {
            // Cleared before the result goes out, so a later recreation does not bring the prompt
            // back.
            controller.pendingMessage = null
            val fragment = controller.fragment
            if (success) {
                val data = Intent()
                data.putExtra("p", Authentication(BiometricOptions(1, false, true), ""))
                fragment.onActivityResult(3004, Activity.RESULT_OK, data)
            } else {
                fragment.onActivityResult(3004, Activity.RESULT_CANCELED, Intent())
            }
        }
    }
}
