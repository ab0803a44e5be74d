package no.calvadex.mobile.reise.deviations.situations

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import designsystem.BodyText
import designsystem.Divider
import no.calvadex.mobile.reise.model.entur.Situation

/**
 * The situations screen: one entry per situation the holder holds, each with its summary, its
 * description, its advice and its validity period, in the preferred language. Until the holder has
 * a value the list is empty.
 */
@Composable
fun SituationsScreen(situationsHolder: LiveData<List<Situation>>) {
    val situations by situationsHolder.observeAsState(emptyList())
    SituationsList(situations)
}

/** The situations list itself, one entry per situation in [situations]. */
@Composable
fun SituationsList(situations: List<Situation>) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(situations, key = { it.id }) { situation ->
            SituationEntry(situation)
            Divider()
        }
    }
}

/** One situation; a text the situation lacks in every language is left out. */
@Composable
private fun SituationEntry(situation: Situation) {
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        situation.findTextWithCorrectLanguage(situation.summary)?.let {
            Text(text = it, style = MaterialTheme.typography.titleMedium)
        }
        situation.findTextWithCorrectLanguage(situation.description)?.let {
            BodyText(it, Modifier.padding(top = 4.dp))
        }
        situation.findTextWithCorrectLanguage(situation.detail)?.let {
            BodyText(it, Modifier.padding(top = 4.dp))
        }
        Text(
            text = situation.getValidText(context),
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
