/*
 * The composable body for the phone-number restore screen, written as a Lambda over Composer and
 * changed flags. It keeps an error state in the composer's remembered slots across recompositions.
 * It derives the continue flag from the view model's consents through RestorePhoneNumberAction
 * type 1. These, the view model's country code and fragment callbacks all go into
 * PhoneNumberRestoreScreen. After that call, a missing country code is filled in from the intent.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.platform.LocalContext
import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.exception.AppException
import screens.PhoneNumberRestoreScreen
import app.context.UiUtils.Companion.ThemedSurface

/**
 * kind 0 renders the phone-number restore screen; any other value wraps kind 0 in ThemedSurface.
 */
internal class RestorePhoneNumberContent(private val fragment: RestoreFromPhoneNumberFragment, private val kind: Int) :
    Lambda<Unit>(2), (Composer, Int) -> Unit {
    @OptIn(InternalComposeApi::class)
    public override operator fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // When the changed flags show nothing new and the composer allows skipping, the
                // group is skipped and the previous output stays as is.
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val context = composer.consume(LocalContext) as Context
                    // Reading its value runs RestorePhoneNumberAction type 1, which is
                    // getDataAndConsents().allRequiredApproved().
                    val allRequiredApproved = derivedStateOf(RestorePhoneNumberAction(fragment, 1))
                    var rememberedError = composer.rememberedValue()
                    // Composer.Empty marks a slot with nothing remembered yet. The error state is
                    // created once with null, and later compositions get the same instance back.
                    if (rememberedError == Composer.Empty) {
                        rememberedError = mutableStateOf<AppException?>(null, structuralEqualityPolicy())
                        composer.updateRememberedValue(rememberedError)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val errorState = rememberedError as MutableState<AppException?>
                    val countryCode = fragment.phoneNumberViewModel.countryCode
                    val dataAndConsents = fragment.phoneNumberViewModel.getDataAndConsents()
                    val continueEnabled = allRequiredApproved.value as Boolean
                    val error = errorState.value as AppException?
                    val onCountryCodeClick = { fragment.showCountryCodePicker(context) }
                    val onPhoneNumberChange = { phoneNumber: String -> fragment.onPhoneNumberChanged(phoneNumber) }
                    // Error setter, remembered per error state
                    composer.startReplaceGroup(-582190239)
                    // A new setter is built only when errorState differs from the last composition
                    // or no setter is stored yet. Otherwise the screen receives the same callback
                    // instance again.
                    val errorStateChanged = composer.changed(errorState)
                    var rememberedErrorSetter = composer.rememberedValue()
                    if (errorStateChanged || rememberedErrorSetter == Composer.Empty) {
                        rememberedErrorSetter = { exception: AppException? -> errorState.value = exception }
                        composer.updateRememberedValue(rememberedErrorSetter)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onErrorChange = rememberedErrorSetter as (AppException?) -> Unit
                    composer.endReplaceGroup()
                    // The submit lambda passes submitPhoneNumber the mutable errorState, the same
                    // state whose value is shown as error here.
                    PhoneNumberRestoreScreen(
                        countryCode,
                        onCountryCodeClick,
                        dataAndConsents,
                        onPhoneNumberChange,
                        continueEnabled,
                        error,
                        onErrorChange,
                        { fragment.submitPhoneNumber(context, errorState) },
                        composer,
                        262656
                    )
                    // This runs during composition, after the screen call. As long as the view
                    // model has no country code, each composition sets it from
                    // countryCodeFromIntent.
                    if (fragment.phoneNumberViewModel.countryCode == null) {
                        fragment.phoneNumberViewModel.setCountryCode(fragment.countryCodeFromIntent())
                    }
                }
            }
            else -> {
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ThemedSurface(false, androidx.compose.runtime.internal.composableLambda(composer, -605245051, true, RestorePhoneNumberContent(fragment, 0)), composer, 48, 1)
                }
            }
        }
    }
}
