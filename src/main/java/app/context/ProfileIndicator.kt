package app.context

import androidx.compose.runtime.Composable
import app.dialog.RemoteDistanceProfileKey
import app.dialog.ZoneProfileList

/** A ticket profile's label: the text [text] of the traveller profile [id], as a compact profile key. */
@Composable
fun ProfileIndicator(id: Int, text: String) {
    RemoteDistanceProfileKey(text, ZoneProfileList.getProfileFromId(id))
}
