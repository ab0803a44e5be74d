/*
 * Drives a message card added to a container of a fragment, and shows one of four pages: an error
 * with an optional store or retry button, an offline page whose retry is kept in pendingRetry, a
 * progress message, or a download progress bar. The progressShown and downloadShown flags keep a
 * repeated progress or download call from setting its page up again. The binding is made on first
 * use, cached, and dropped in onDestroyView. A network callback is registered from onStart to
 * onStop.
 */
package app.ui3

import no.calvadex.mobile.R
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.ZoneMapBinding
import app.context.FragmentStateChecker
import text.setHtmlText
import app.model.parcel.DownloadProgress
import kotlin.text.replace as replaceText
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.MessageCodeException

class FragmentErrorStateHandler(
    fragment: Fragment,
    private val containerId: Int
) : FragmentController(fragment), FragmentLifecycle {
    private var cachedViews: ZoneMapBinding? = null
    // Made with the handler, as ErrorStateHandler's is: a view adds its handler once the
    // fragment's onCreate has passed (the nearby departures), and its onStart registers it.
    private val networkCallbackReceiver = NetworkAvailabilityCallback(this, 1)
    /**
     * Set only by showRetry; showError, showProgress and the first showDownloadProgress clear it,
     * and hideAll does not.
     */
    internal var pendingRetry: ActionClickListener? = null
    private var progressShown = false
    /**
     * Cleared by hideAll and so by every other page; showDownloadProgress clears progressShown in
     * turn.
     */
    private var downloadShown = false

    /**
     * Reports [exception] without showing anything on the page: an error the screen carries on
     * after is only logged, and sent to the remote log under its trace id.
     */
    fun reportException(exception: AppException) {
        app.ui2.AppLog.error(javaClass.simpleName, "Reported without showing", exception, exception.traceId, true)
    }

    override fun showError(error: AppException, retryMessage0: Int, retryMessage1: Bundle?) {
        if (!FragmentStateChecker.isFragmentActive(fragment)) {
            return
        }

        hideAll()
        pendingRetry = null

        val views = getViews()

        if (error is MessageCodeException && error.code == "VERSION_NOT_SUPPORTED") {
            views?.primaryButton?.let {
                it.visibility = View.VISIBLE
                it.setText(R.string.button_go_to_play_store2)
                // Type 1 of ActionClickListener2 opens the app's own store page.
                it.setOnClickListener(ActionClickListener2(this, 1))
            }
        } else if (error.isRetryable() && retryMessage0 != 0) {
            views?.primaryButton?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener(ActionClickListener(this, retryMessage0, 1, retryMessage1))
            }
        }

        getViews()?.titleView?.let {
            it.visibility = View.VISIBLE
            it.text = error.buildDialogModel(it.context).title
        }

        getViews()?.subtitleView?.let {
            it.visibility = View.VISIBLE
            it.movementMethod = LinkMovementMethod.getInstance()
            it.setHtmlText(error.buildDialogModel(it.context).message.toString().replaceText("\n", "<br />"))
        }
    }

    /**
     * Clears both flags before hiding, so the next showProgress or showDownloadProgress sets its
     * page up in full.
     */
    override fun hideAll() {
        progressShown = false
        downloadShown = false
        hideViews()
    }

    override fun showRetry(retryMessage0: Int, retryMessage1: Bundle?) {
        if (!FragmentStateChecker.isFragmentActive(fragment)) {
            return
        }

        hideAll()
        pendingRetry = ActionClickListener(this, retryMessage0, 1, retryMessage1)

        getViews()?.let {
            it.timeView.visibility = View.VISIBLE
            it.errorView.visibility = View.VISIBLE
            it.errorView.setText(R.string.action_text2)
            // Type 0 opens the internet settings; the retry itself stays in pendingRetry, not on a
            // button.
            it.secondaryButton.setOnClickListener(ActionClickListener2(this, 0))
            it.secondaryButton.visibility = View.VISIBLE
        }
    }

    /** The offline page with its retry under [requestCode] (see [showRetry]), as the place picker names it. */
    fun showOfflinePage(requestCode: Int, extras: Bundle?) = showRetry(requestCode, extras)

    /**
     * No fragment-active check, unlike showError and showRetry.
     */
    override fun showProgress(message: Int) {
        if (progressShown) {
            return
        }
        hideAll()

        pendingRetry = null

        getViews()?.let {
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

    /** The card belongs to the view being destroyed; a recreated view gets a card of its own. */
    override fun onDestroyView() {
        cachedViews = null
    }

    private fun getViews(): ZoneMapBinding? {
        cachedViews?.let { return it }
        // Null when the fragment has no view or the id is not a ViewGroup; nothing is cached, so a
        // later call tries again.
        val cardcontainer = fragment.view?.findViewById<View>(containerId) as? ViewGroup? ?: return null
        // The card is inflated without attaching, added to the container by hand, and then bound
        // from its root.
        val root = LayoutInflater.from(fragment.context).inflate(R.layout.message_card_view, cardcontainer, false)
        cardcontainer.addView(root)
        return ZoneMapBinding.bind(root).also {
            cachedViews = it
        }
    }

    /**
     * Hides every part but leaves the flags, so showDownloadProgress can clear the page and keep
     * its own state.
     */
    private fun hideViews() {
        val views = getViews()
        if (views != null) {
            views.titleView.visibility = View.GONE
            views.subtitleView.visibility = View.GONE
            views.primaryButton.visibility = View.GONE
            views.timeView.visibility = View.GONE
            views.errorView.visibility = View.GONE
            views.secondaryButton.visibility = View.GONE
            views.progress.visibility = View.GONE
            views.panel.visibility = View.GONE
            views.progressLabel.visibility = View.GONE
        }
    }

    /** The name a posted progress update uses for [showDownloadProgress]. */
    fun updateProgress(download: DownloadProgress) = showDownloadProgress(download)

    /**
     * The first call after any other page hides the parts, drops the retry and shows the panel and
     * its label; every call then sets progress and max. Example: updates of 30/100 then 60/100 set
     * the page up once and move the bar from 30 to 60.
     */
    fun showDownloadProgress(download: DownloadProgress) {
        if (!downloadShown) {
            hideViews()
            progressShown = false
            pendingRetry = null

            val views = getViews()

            views?.let {
                it.panel.visibility = View.VISIBLE
                it.progressLabel.visibility = View.VISIBLE
            }

            downloadShown = true
        }
        getViews()?.let {
            it.panel.progress = download.progress
            it.panel.max = download.max
        }
    }
}
