package no.calvadex.mobile.feature.infopage

import android.view.LayoutInflater
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalContext
import app.ticket.notification.InfoPageContentLambda
import app.ticket.notification.TicketViewModel

/**
 * The info page screen of [fragment] in the app theme: the compiled screen body
 * ([InfoPageContentLambda], its themed kind) drawn with this composition's composer. The body reads
 * the page from [viewModel], the fragment's view model.
 */
@Composable
fun InfoPageContent(viewModel: TicketViewModel, fragment: InfoPageFragment) {
    val inflater = LayoutInflater.from(LocalContext.current)
    InfoPageContentLambda(inflater, fragment, 1).invoke(currentComposer, 0)
}
