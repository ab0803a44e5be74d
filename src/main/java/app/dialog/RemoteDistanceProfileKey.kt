package app.dialog

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.products.ProfileDef
import no.calvadex.mobile.R

/**
 * A ticket's traveller profile key: the profile's [text] ("Voksen") and, at [ProfileScaleSize.EXPANDED],
 * a tag for each fare scale in [scales] it counts on ("km", "Zone"). [profile] is the profile the
 * text names (null when no loaded catalog holds it); a key for another profile is composed anew.
 */
@Composable
fun RemoteDistanceProfileKey(
    text: String,
    profile: ProfileDef?,
    scales: List<ProfileScale> = emptyList(),
    size: ProfileScaleSize = ProfileScaleSize.COMPACT,
) {
    key(profile?.id) {
        val expanded = size == ProfileScaleSize.EXPANDED
        Row(Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text,
                style = if (expanded) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyMedium,
            )
            if (expanded) {
                for (scale in scales) {
                    val label = when (scale) {
                        ProfileScale.KM -> "km"
                        ProfileScale.ZONE -> stringResource(R.string.zone_prefix)
                    }
                    Text(
                        label,
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(4.dp))
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }
    }
}
