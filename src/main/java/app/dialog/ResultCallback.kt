package app.dialog

import android.content.Intent

/**
 * Receives what a [TextInputDialogFragment] hands back on submit: its result intent, with the
 * entered text under "inputTextResult".
 */
fun interface ResultCallback {
    fun onFragmentResult(result: Intent)
}
