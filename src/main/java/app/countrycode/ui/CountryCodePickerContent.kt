/*
 * Composes the phone country code picker as a two-argument composable lambda; the instance with a
 * non-zero index is the entry point. That instance wraps a new index-0 instance for the same
 * fragment in UiUtils.ThemedSurface. The index-0 instance sets up the status bar, keeps the search
 * text in saveable state, and reads the country list and selected country from the fragment's view
 * model. It hands these, with fragment callbacks, to PeriodParser.countryCodeScreen, and asks the
 * fragment to fetch the codes while the list is still null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.countrycode.ui

import actions.IndexedAction
import android.view.View
import callbacks.IndexedCallback
import callbacks.PairCallback
import app.data2.ImportLock
import composables.ComposableLambdas
import core.CoroutineLauncher
import countries.Country
import countries.CountryList
import graphics.ColorTint
import graphics.ComposeColor
import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.feature.phoneNumber.countryCode.PickPhoneCountryCodeFragment
import platform.CompositionLocals
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import runtime.SaveableState
import runtime.SlotMarker
import screens.PeriodParser
import systembars.ScrimTransforms
import systembars.SystemBarsController
import app.context.UiUtils

/**
 * Content of the country code picker: index 0 draws the picker screen,
 * any other index wraps it in the themed surface.
 */
public class CountryCodePickerContent(
    @JvmField public val fragment: PickPhoneCountryCodeFragment,
    @JvmField public val index: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (index) {
            0 -> {
                // changed = 2 gives 2 and 0xb = 2, so this returns early when the composer is
                // skipping; changed = 3 gives 3 and always composes.
                if ((changed and 0xb) == 2) {
                    val skippingComposer = composer as ComposerImpl
                    if (skippingComposer.isSkipping()) {
                        skippingComposer.skipToGroupEnd()
                        return
                    }
                }
                val impl = composer as ComposerImpl
                // Remember a status bar controller for the current view
                impl.startReplaceableGroup(-1044854292)
                val view = impl.consume(CompositionLocals.localView) as View
                // The SystemBarsController is rebuilt only when CompositionLocals.localView yields
                // a different View than in the last composition.
                impl.startReplaceableGroup(-3686930)
                val viewChanged = impl.changed(view)
                var remembered = impl.rememberedValue()
                if (viewChanged || remembered === SlotMarker.EMPTY) {
                    remembered = SystemBarsController(view)
                    impl.updateRememberedValue(remembered)
                }
                impl.endReplaceableGroup()
                val systemBarsController = remembered as SystemBarsController
                impl.endReplaceableGroup()
                val statusBarColor: Long = ImportLock.color(composer, 2131099680)
                // Light status bar colors get dark icons
                val darkIcons = ComposeColor.luminance(statusBarColor) > 0.5f
                val transform = ScrimTransforms.darkScrim
                val insetsController = systemBarsController.insetsController
                insetsController.impl.setLightStatusBars(darkIcons)
                // If dark icons were requested but the insets controller still reports non-light
                // status bars afterwards, the color is passed through ScrimTransforms.darkScrim.
                // For example, luminance 0.8 requests dark icons and uses the scrim color only
                // when that request did not take effect; luminance 0.3 keeps the raw color.
                val argb = ComposeColor.toArgb(
                    if (darkIcons && !insetsController.impl.isLightStatusBars()) {
                        (transform.invoke(ColorTint(statusBarColor)) as ColorTint).value
                    } else {
                        statusBarColor
                    }
                )
                systemBarsController.window.setStatusBarColor(argb)
                // The search text holder comes from CoroutineLauncher.rememberSaveable with an
                // empty key array and EmptySearchTextProvider as the initial value factory, so the
                // first composition starts from an empty string.
                val searchTextByState = CoroutineLauncher.rememberSaveable(arrayOf<Any>(), null, EmptySearchTextProvider.INSTANCE, composer, 3080, 6) as SaveableState
                val countryCodes = fragment.phoneCountryCodeViewModel.countryCodesView.value as CountryList?
                val onCountrySelected = IndexedCallback(fragment, 23)
                val searchText = searchTextByState.value as String
                val selectedCountry = fragment.phoneCountryCodeViewModel.selectedCountryView.value as Country?
                PeriodParser.countryCodeScreen(countryCodes, onCountrySelected, searchText, selectedCountry, IndexedAction(fragment, 8),
                    PairCallback(17, fragment, searchTextByState), composer, 8)
                // Load the country codes on first display
                if ((fragment.phoneCountryCodeViewModel.countryCodesView.value as CountryList?) == null) {
                    // Runs on every composition of this branch while the list is null, and passes
                    // the current saved search text.
                    fragment.fetchCountryCodes(searchTextByState.value as String)
                }
                return
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val skippingComposer = composer as ComposerImpl
                    if (skippingComposer.isSkipping()) {
                        skippingComposer.skipToGroupEnd()
                        return
                    }
                }
                // isDarkTheme is fixed to false. The inner content, keyed 1062440882 in
                // ComposableLambdas.create, always uses index 0, so this branch never wraps
                // itself.
                UiUtils.ThemedSurface(false, // isDarkTheme
                    ComposableLambdas.create(1062440882, composer, CountryCodePickerContent(fragment, 0)), composer, 48, 1)
                return
            }
        }
    }
}
