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
}
