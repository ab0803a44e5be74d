/*
 * Drives an error card inflated into a container of a screen fragment, and shows one of three
 * pages: an error with an optional store or retry button, an offline page whose retry is kept in
 * pendingRetry, or a progress message. Every page first calls hideAll and then makes only its own
 * parts visible, so the pages never mix. The card binding is made on first use through getViews
 * and then cached. A network callback is registered from onStart to onStop.
 */
package app.ui3

import no.calvadex.mobile.R
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ErrorCardBinding as ImageTextBinding
import app.context.FragmentStateChecker
import text.setHtmlText
import kotlin.text.replace as replaceText
import no.calvadex.mobile.activity.fragment.BaseScreenFragment
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.MessageCodeException

class ErrorStateHandler(
    private val screenFragment: BaseScreenFragment,
    private val containerId: Int
) : FragmentController(screenFragment), FragmentLifecycle {
    private var cachedViews: ImageTextBinding? = null
    // Made with the handler: the favourites view adds its handler after the fragment's onCreate.
    private val networkCallbackReceiver = NetworkAvailabilityCallback(this, 0)
    /**
     * Set only by showRetry and cleared by showError and showProgress; hideAll leaves it as it is.
     */
    internal var pendingRetry: ActionClickListener? = null
    /**
     * Makes repeated showProgress calls no-ops until hideAll clears it, whether hideAll is called
     * alone or through another page.
     */
    private var progressShown = false

    override fun showError(error: AppException, retryMessage0: Int, retryMessage1: Bundle?) {
        if (!FragmentStateChecker.isFragmentActive(screenFragment)) {
            return
        }
        hideAll()
        pendingRetry = null
        getViews()?.root?.visibility = View.VISIBLE
        // Checked before retryability, so an unsupported version gets the store button even when
        // the error is retryable.
        if (error is MessageCodeException && error.code == "VERSION_NOT_SUPPORTED") {
            getViews()?.text?.primaryButton?.let {
                it.visibility = View.VISIBLE
                it.setText(R.string.button_go_to_play_store2)
                it.setOnClickListener(SettingsClickListener(this, 1))
            }
        } else if (error.isRetryable() && retryMessage0 != 0) {
            getViews()?.text?.primaryButton?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener(ActionClickListener(this, retryMessage0, 0, retryMessage1))
            }
        }
        getViews()?.text?.titleView?.let {
            it.visibility = View.VISIBLE
            it.text = error.buildDialogModel(it.context).title
        }
        getViews()?.text?.subtitleView?.let {
            it.visibility = View.VISIBLE
            it.movementMethod = LinkMovementMethod.getInstance()
            // Newlines become <br /> because the text is parsed as HTML, where plain newlines
            // collapse; the link movement method lets its links take taps.
            it.setHtmlText(error.buildDialogModel(it.context).message.toString().replaceText("\n", "<br />"))
        }
    }

    /**
     * If the card is not made yet, getViews inflates it just to hide it; with no fragment view or
     * container, nothing happens.
     */
    override fun hideAll() {
        progressShown = false

        getViews()?.root?.visibility = View.GONE

        getViews()?.text?.let {
            it.titleView.visibility = View.GONE
            it.subtitleView.visibility = View.GONE
            it.primaryButton.visibility = View.GONE
            it.timeView.visibility = View.GONE
            it.errorView.visibility = View.GONE
            it.secondaryButton.visibility = View.GONE
            it.progress.visibility = View.GONE
            it.panel.visibility = View.GONE
            it.progressLabel.visibility = View.GONE
        }
    }

    override fun showRetry(retryMessage0: Int, retryMessage1: Bundle?) {
        if (!FragmentStateChecker.isFragmentActive(screenFragment)) {
            return
        }
        hideAll()
        // The retry is only kept, not bound to a button; the secondary button gets
        // SettingsClickListener instead.
        pendingRetry = ActionClickListener(this, retryMessage0, 0, retryMessage1)
        getViews()?.root?.visibility = View.VISIBLE
        getViews()?.text?.let {
            it.timeView.visibility = View.VISIBLE
            it.errorView.visibility = View.VISIBLE
            it.errorView.setText(R.string.action_text2)
            it.secondaryButton.setOnClickListener(SettingsClickListener(this, 0))
            it.secondaryButton.visibility = View.VISIBLE
        }
    }

    /**
     * No fragment-active check here, unlike the other pages; only the flag stops a repeat.
     */
    override fun showProgress(message: Int) {
        if (progressShown) {
            return
        }
        hideAll()
        pendingRetry = null
        getViews()?.root?.visibility = View.VISIBLE
        getViews()?.text?.let {
            it.errorView.visibility = View.VISIBLE
            it.errorView.setText(message)
            it.progress.visibility = View.VISIBLE
        }
        progressShown = true
    }

    override fun onStart() {
        fragment.context?.let { networkCallbackReceiver.register(it) }
    }

    override fun onStop() {
        fragment.context?.let { networkCallbackReceiver.unregister(it) }
    }

    private fun getViews(): ImageTextBinding? {
        cachedViews?.let { return it }
        // Null when the fragment has no view or the id is not a ViewGroup; nothing is cached then,
        // so a later call tries again.
        val cardcontainer = fragment.view?.findViewById<View>(containerId) as? ViewGroup? ?: return null
        // Inflates the card, attaches it to the container and binds its nested content
        return ImageTextBinding.inflate(LayoutInflater.from(fragment.context), cardcontainer, true).also {
            cachedViews = it
        }
    }
}
