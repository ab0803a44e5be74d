package no.calvadex.mobile.activity.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/**
 * The restore-by-phone-number screen of [fragment] in the app theme: the compiled-form content
 * ([RestorePhoneNumberContent], its themed kind) run with this composition's composer.
 */
@Composable
fun RestorePhoneNumberContent(fragment: RestoreFromPhoneNumberFragment) {
    RestorePhoneNumberContent(fragment, 1).invoke(currentComposer, 0)
}
