package app.ui3

import android.os.Bundle
import no.calvadex.mobile.exception.AppException

/**
 * The loading, error and retry states a screen controller shows while a request runs. The retry
 * message is a string resource plus an optional bundle of arguments for the retry.
 */
interface FragmentLifecycle {
    fun showProgress(message: Int)

    fun showError(error: AppException, retryMessage0: Int, retryMessage1: Bundle?)

    fun showRetry(retryMessage0: Int, retryMessage1: Bundle?)

    fun hideAll()

    /** As [showProgress]. */
    fun showLoading(message: Int) = showProgress(message)

    /** As [hideAll]. */
    fun hideLoading() = hideAll()

    /** As [showError]. */
    fun show(error: AppException, retryMessage0: Int, retryMessage1: Bundle?) = showError(error, retryMessage0, retryMessage1)

    /** As [showRetry]: the offline state, with the request to retry. */
    fun showOffline(retryMessage0: Int, retryMessage1: Bundle?) = showRetry(retryMessage0, retryMessage1)
}
