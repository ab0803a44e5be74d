package no.calvadex.mobile.activity.fragment

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

// The statistics settings screen's building blocks, and the app properties it reads and writes.
// The properties live in the backed-up settings ("backup_preference"), where the application's
// statistics listener hears a change of the consent.

private const val PROPERTIES = "backup_preference"

/** The stored app property [key], or [default] while none is stored. */
@Suppress("UNCHECKED_CAST")
fun <T> Context.property(key: String, default: T): T {
    val preferences = getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE)
    return if (preferences.contains(key)) preferences.all[key] as T else default
}

/** Stores [value] as the app property [key]; null removes it. */
fun Context.saveProperty(key: String, value: Any?) {
    val editor = getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit()
    when (value) {
        null -> editor.remove(key)
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        is String -> editor.putString(key, value)
        else -> throw IllegalArgumentException("Cannot store ${value.javaClass.name} as property $key")
    }
    editor.apply()
}

/** The screen's title. */
@Composable
fun AppTitle(text: String) {
    Text(text = text, style = MaterialTheme.typography.headlineMedium)
}

/**
 * A setting that is on or off: [title] beside a check box showing [value]; a tap anywhere on the
 * row asks [onValueChange] for the other value. [key] tags the row, whatever its translated title.
 */
@Composable
fun PreferenceRow(key: String, title: String, value: Boolean, onValueChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(key)
            .toggleable(value = value, role = Role.Checkbox, onValueChange = onValueChange)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = title, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        // The row takes the tap, so the box itself only shows the value.
        Checkbox(checked = value, onCheckedChange = null)
    }
}

/** Running text that opens [url] when tapped. */
@Composable
fun BodyText(text: String, url: String) {
    val uriHandler = LocalUriHandler.current
    Text(
        text = text,
        modifier = Modifier.clickable { uriHandler.openUri(url) },
        style = MaterialTheme.typography.bodyMedium.copy(textDecoration = TextDecoration.Underline),
    )
}
