/*
 * Renders small composable pieces of a screen, chosen by variant, each reading the value held in
 * state. Variant 0 passes a list to KeyboardUtils.content, variants 1 and 3 call a composable
 * lambda stored in the state, and variant 2 wraps that lambda in a semantics-marked container. The
 * remaining variants draw bottom-navigation icons whose filled or outline drawable depends on
 * which BottomNavTab the state holds. The two-argument invoke takes a composer and a changed-flags
 * integer, the way composable lambdas are called. Every branch either runs its body or, when the
 * masked flags equal 2 and the composer is skipping, calls skipToGroupEnd. Variant 2 creates a
 * variant 1 instance over the same state as its inner content, so the two are used as a pair.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package screen

import N.b0_2
import androidx.compose.runtime.State
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import composables.ComposableLambdas
import androidx.compose.ui.Modifier
import app.context.KeyboardUtils
import kotlin.jvm.internal.Lambda
import app.navigation.BottomNavTab
import no.calvadex.mobile.R
import widgets.ViewExtensions
import androidx.compose.ui.semantics.semantics

/**
 * Composable content selected by [variant]; [state] holds the value each variant renders.
 */
class ScreenContent(@JvmField val state: State<*>, @JvmField val variant: Int) : Lambda<Any?>(2),
    (Any?, Any?) -> Any? {
    /** This variant's content, called from composable source with the caller's composer. */
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // Passing 0 as the changed flags makes the masked value 0, never 2, so this entry always
        // runs the body and never skips.
        invoke(androidx.compose.runtime.currentComposer, 0)
    }

    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        // The bare Modifier companion starts the modifier chains in variants 2 and 5; the other
        // variants do not use it.
        val modifierNav = Modifier
        when (variant) {
            0 -> {
                val composer = arg1 as Composer
                // A value of 2 after masking means the composer reports no changed inputs; if it
                // can also skip (skipping), the body is skipped via skipToGroupEnd instead of recomposed.
                if (((arg2 as Number).toInt() and 0xb) != 2 || !(composer as ComposerImpl).skipping) {
                    KeyboardUtils.content(state.value as List<*>, composer, 8)
                    return Unit
                }
                (composer as ComposerImpl).skipToGroupEnd()
                return Unit
            }

            1 -> {
                val composer = arg1 as Composer
                // Here the mask is 3 rather than 0xb. Flags of 6 give 6 and 3 = 2, so a skipping
                // composer skips the body; flags of 4 give 0, so the lambda runs.
                if (((arg2 as Number).toInt() and 3) != 2 || !(composer as ComposerImpl).skipping) {
                    (state.value as (Any?, Any?) -> Any?).invoke(composer, 0)
                    return Unit
                }
                (composer as ComposerImpl).skipToGroupEnd()
                return Unit
            }

            2 -> {
                val composer = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) != 2 || !(composer as ComposerImpl).skipping) {
                    // The container's content is a new ScreenContent with variant 1 over the same
                    // state, so rendering the container ends up invoking the stored lambda.
                    ViewExtensions.container(
                        modifierNav.semantics(false, b1.b_2.e),
                        ComposableLambdas.create(-533674951, composer, ScreenContent(state, 1)),
                        composer,
                        48,
                        0
                    )
                    return Unit
                }
                (composer as ComposerImpl).skipToGroupEnd()
                return Unit
            }

            3 -> {
                val composer = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) != 2 || !(composer as ComposerImpl).skipping) {
                    (state.value as (Any?, Any?) -> Any?).invoke(composer, 0)
                    return Unit
                }
                (composer as ComposerImpl).skipToGroupEnd()
                return Unit
            }

            4 -> {
                val composer = arg1 as Composer
                if ((((arg2 as Number).toInt() and 0xb) != 2 || !(composer as ComposerImpl).skipping)) {
                    // The tickets icon is filled only when the state equals BottomNavTab.Tickets;
                    // any other tab, or null, selects the outline drawable.
                    b0_2.a(
                        B4.b_2.I(
                            if (state.value == BottomNavTab.Tickets) {
                                R.drawable.ic_tickets_filled
                            } else {
                                R.drawable.ic_tickets
                            },
                            composer,
                            0
                        ),
                        null,
                        null,
                        0L,
                        composer,
                        56,
                        12
                    )
                } else {
                    (composer as ComposerImpl).skipToGroupEnd()
                }
                // Every branch returns Unit whether it drew or skipped, so callers never get a
                // value back.
                return Unit
            }

            5 -> {
                val composer = arg1 as Composer
                if ((((arg2 as Number).toInt() and 0xb) != 2 || !(composer as ComposerImpl).skipping)) {
                    // Makes the same filled-or-outline choice for RealtimeFavorites, but this icon
                    // also receives a modifier built from modifierNav and 24, along with different
                    // flag arguments.
                    b0_2.a(
                        B4.b_2.I(
                            if (state.value == BottomNavTab.RealtimeFavorites) {
                                R.drawable.ic_rt_favorite_filled
                            } else {
                                R.drawable.ic_rt_favorite
                            },
                            composer,
                            0
                        ),
                        null,
                        androidx.compose.foundation.layout.c_2.i(modifierNav, 24),
                        0L,
                        composer,
                        8 or 432,
                        8
                    )
                } else {
                    (composer as ComposerImpl).skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val composer = arg1 as Composer
                if (((arg2 as Number).toInt() and 0xb) != 2 || !(composer as ComposerImpl).skipping) {
                    // The cast throws ClassCastException if the state holds anything other than a
                    // BottomNavTab.
                    val currentTab = (state.value as BottomNavTab)
                    // The trip drawable is fixed; unlike variants 4 and 5, this icon does not
                    // change with the selected tab.
                    b0_2.a(
                        B4.b_2.I(R.drawable.ic_trip, composer, 0),
                        null,
                        null,
                        0L,
                        composer,
                        56,
                        12
                    )
                    return Unit
                }
                (composer as ComposerImpl).skipToGroupEnd()
                return Unit
            }
        }
    }
}
