/*
 * Composable body for the ticket card panel. Kind 0 draws the carnet details from the panel's view
 * model. Any other kind wraps a kind-0 instance for the same panel in UiUtils.ThemedContent, so
 * the details render inside that theme.
 */
package app.ui5

import androidx.compose.runtime.Composer
import app.context.CarnetComposables
import app.context.UiUtils
import composables.ComposableLambdas
import no.calvadex.mobile.view.module.TicketCardPanel

class TicketCardPanelContent(
    private val panel: TicketCardPanel,
    private val kind: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // When the changed flags masked by 11 equal 2 and the composer is skipping, the
                // group is skipped without being redrawn.
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    CarnetComposables.CarnetDetails(panel.viewModel, composer, 8)
                }
            }
            else -> {
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    UiUtils.ThemedContent(
                        false,
                        ComposableLambdas.create(1352925197, composer, TicketCardPanelContent(panel, 0)),
                        composer,
                        48,
                        1
                    )
                }
            }
        }
    }
}
