package infopage

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.parcel.InfoItem
import app.model.parcel.InfoPageElement
import app.model.parcel.InfoSection
import app.ticket.notification.InfoListItemLambda
import app.ticket.notification.InfoListUiState
import app.ticket.notification.TicketViewModel
import no.calvadex.mobile.R

/**
 * The info page screen in the compiled form its callers use. It shows the page [TicketViewModel]
 * loads: a spinner while loading, the default error text when the load failed, else each section
 * with its heading and its entries (rows and links, see [InfoListItemLambda]). A tap on a row hands
 * its link, as an [InfoPageElement], to the screen's element click handler.
 */
object InfoPageComposables {
    @JvmStatic
    fun infoPageScreen(
        context: Context,
        viewModel: TicketViewModel,
        onElementClick: Function1<*, *>,
        composer: Composer,
        changed: Int,
    ) {
        @Suppress("UNCHECKED_CAST")
        val onClick = onElementClick as (InfoPageElement) -> Any?
        val content: @Composable () -> Unit = { InfoPageScreen(context, viewModel, onClick) }
        // Only the force bit of the caller's flags applies to the wrapping lambda.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }
}

@Composable
private fun InfoPageScreen(context: Context, viewModel: TicketViewModel, onElementClick: (InfoPageElement) -> Any?) {
    val state by viewModel.uiState.observeAsState(InfoListUiState())
    val page = state.infoPage
    when {
        page != null -> {
            val sections = page.sections.filterIsInstance<InfoSection>()
            val onClick: (InfoItem) -> Unit = { item -> onElementClick(InfoPageElement(item.link)) }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp),
            ) {
                for (section in sections) {
                    section.title?.let { title ->
                        item {
                            Text(
                                text = title,
                                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
                                style = MaterialTheme.typography.titleMedium,
                            )
                        }
                    }
                    val rows = InfoListItemLambda(section.items, section.items, context, onClick)
                    items(section.items.size) { index ->
                        rows.invoke(this, index, currentComposer, 0)
                    }
                }
            }
        }
        state.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        else -> Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.default_error))
        }
    }
}
