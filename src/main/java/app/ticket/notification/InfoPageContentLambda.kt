/*
 * Provides the Compose content for the info page fragment in two layers chosen by kind. Any kind
 * other than 0 wraps a new kind-0 instance in a composable lambda and passes it to the themed
 * surface. Kind 0 then shows the info page screen with the fragment's view model and a
 * DispatchingLambda over the fragment as its callback. Both layers skip all work when the masked
 * changed bits equal 2 and the composer is skipping.
 */
package app.ticket.notification

import android.view.LayoutInflater
import androidx.compose.runtime.Composer
import app.misc.DispatchingLambda
import app.context.UiUtils.Companion.ThemedSurface as appTheme
import infopage.InfoPageComposables
import no.calvadex.mobile.feature.infopage.InfoPageFragment

class InfoPageContentLambda(
    val inflater: LayoutInflater,
    val fragment: InfoPageFragment,
    val kind: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, i: Int) {
        when (kind) {
            0 ->
                if ((i and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val context = inflater.context
                    InfoPageComposables.infoPageScreen(
                        context,
                        fragment.viewModel,
                        DispatchingLambda(fragment, 18),
                        composer,
                        72
                    )
                }
            else ->
                if ((i and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    appTheme(
                        false,
                        androidx.compose.runtime.internal.composableLambda(composer, -1958127229, true, InfoPageContentLambda(inflater, fragment, 0)),
                        composer,
                        48,
                        1
                    )
                }
        }
    }
}
