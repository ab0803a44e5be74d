/*
 * Composable body that labels a ticket profile. Kind 0 draws a ProfileLabel from the profile id
 * and the barcode's localized text. Any other kind wraps a kind-0 instance for the same profile in
 * UiUtils.ThemedContent.
 */
package app.ui5

import androidx.compose.runtime.Composer
import app.context.ProfileComposables
import app.context.UiUtils
import composables.ComposableLambdas
import app.ticket2.TicketProfile

class TicketInfoContent(
    private val ticketProfile: TicketProfile,
    private val kind: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // Skips the group when the changed flags masked by 11 equal 2 and the composer is
                // skipping.
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val barcode = ticketProfile.barcode
                    // Falls back to the fixed text when there is no barcode or its text is null.
                    val text = barcode?.localizedText(1, true) ?: "Ukjent"
                    ProfileComposables.ProfileLabel(ticketProfile.profileId, text, composer, 0)
                }
            }
            else -> {
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    UiUtils.ThemedContent(
                        false,
                        ComposableLambdas.create(1437607006, composer, TicketInfoContent(ticketProfile, 0)),
                        composer,
                        48,
                        1
                    )
                }
            }
        }
    }
}
