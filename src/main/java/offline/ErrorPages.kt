package offline

import app.ui3.FragmentLifecycle
import no.calvadex.mobile.exception.AppException

/** Shows [error] on the screen's error page, with a retry that reports [requestCode] and no extras. */
fun FragmentLifecycle.showError(error: AppException, requestCode: Int) {
    showError(error, requestCode, null)
}
