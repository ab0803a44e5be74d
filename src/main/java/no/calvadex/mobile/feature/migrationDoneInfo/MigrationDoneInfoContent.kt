package no.calvadex.mobile.feature.migrationDoneInfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.calvadex.mobile.R

/**
 * The page that tells the traveller the move of the app's data is done: its title, and the button
 * that goes on to the main screen ([MigrationDoneInfoFragment.continueToMainActivity]).
 */
@Composable
fun MigrationDoneInfoContent(fragment: MigrationDoneInfoFragment) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp, androidx.compose.ui.Alignment.CenterVertically),
    ) {
        Text(text = stringResource(R.string.title_migration_done_info), style = MaterialTheme.typography.headlineSmall)
        Button(onClick = { fragment.continueToMainActivity() }) {
            Text(text = stringResource(R.string.ok))
        }
    }
}
