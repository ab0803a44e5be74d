/*
 * Renders one text value as a composable lambda that takes a scope, a Composer and changed flags.
 * The kind value picks the layout: 0 is a padded header, 1 is button text, 2 and 3 are padded
 * titles styled from the Material 3 typography, and any other value is uppercased text in the
 * button-content colour. Every branch first checks the changed flags and, when the composer can
 * skip, jumps to the group end without emitting anything. The scope argument is never read.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ticket.notification

import N.y1_2
import androidx.compose.material3.Typography
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.ColorPalette
import common.buttonText
import common.headerText
import java.util.Locale

/**
 * The kind value is fixed at construction, so an instance always draws the same variant of its
 * text.
 */
class InfoButtonLambda(
    val text: String,
    val kind: Int,
) : Function3<Any?, Composer, Int, Unit> {

    override fun invoke(
        scope: Any?,
        composer: Composer,
        i: Int
    ) {
        when (kind) {
            0 -> {
                // When the masked changed bits equal 16 and the composer reports skipping, the
                // earlier output is kept and nothing is recomposed. The same check opens every
                // branch below.
                if ((i and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                headerText(
                    text,
                    Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 8.dp),
                    composer,
                    48,
                    0
                )
            }

            1 -> {
                if ((i and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                buttonText(text, null, 0L, composer, 0, 6)
            }

            2 -> {
                if ((i and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
                // The style is read from LocalTypography during composition, so it follows the
                // theme of the surrounding tree.
                val style = (composer.consume(androidx.compose.material3.LocalTypography) as Typography).titleLarge
                y1_2.b(
                    text, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                    composer, 0, 0, 65532
                )
            }

            3 -> {
                if ((i and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
                // Long texts use the smaller text style
                val style = if (text.length < 20) {
                    // Each branch opens its own replaceable group with a distinct key, so the
                    // composer can tell the two choices apart when the length crosses the limit.
                    // The shared endReplaceableGroup below closes whichever group was opened. For
                    // example, a 10-character text takes titleLarge and a 25-character one takes
                    // titleMedium. Exactly 20 characters already counts as long.
                    composer.startReplaceableGroup(-2369595)
                    (composer.consume(androidx.compose.material3.LocalTypography) as Typography).titleLarge
                } else {
                    composer.startReplaceableGroup(-2369554)
                    (composer.consume(androidx.compose.material3.LocalTypography) as Typography).titleMedium
                }
                composer.endReplaceableGroup()
                y1_2.b(
                    text, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                    composer, 0, 0, 65532
                )
            }

            else -> {
                if ((i and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // Uppercasing uses the device's default locale, so the result for letters such as
                // i can differ between locales.
                val upperText = text.uppercase(Locale.getDefault())
                y1_2.b(
                    upperText,
                    null,
                    ColorPalette.buttonContent,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    384,
                    0,
                    131066
                )
            }
        }
    }
}
