package app.context

import android.content.Context
import android.database.Cursor
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.room.util.getColumnIndex
import app.cloud.CloudDeviceList
import app.compose.ListItemPosition
import util.BackupStore

/**
 * Helpers that the app reaches under one name: cursor columns, the backed-up device list, the
 * confirmation dialog and the card list row.
 */
object TravelHelpers {

    /** The column's index, or -1 when the cursor lacks it. */
    @JvmStatic
    fun findColumnIndex(cursor: Cursor, name: String): Int = getColumnIndex(cursor, name)

    /** The device list kept in the backed-up preferences. */
    @JvmStatic
    fun restoreBackups(context: Context): CloudDeviceList = BackupStore.load(context)

    @JvmStatic
    fun saveCloudBackup(devices: CloudDeviceList, context: Context) = BackupStore.save(devices, context)

    /**
     * A dialog asking to confirm a removal: the [positive] button runs [negativeAction] (the
     * removal); cancelling, or leaving the dialog, runs [positiveAction], which only closes it.
     */
    @Composable
    fun showConfirmDialog(
        title: String,
        message: String,
        positive: String,
        negativeAction: () -> Unit,
        positiveAction: () -> Unit,
    ) {
        AlertDialog(
            onDismissRequest = positiveAction,
            confirmButton = { TextButton(onClick = negativeAction) { Text(positive) } },
            dismissButton = { TextButton(onClick = positiveAction) { Text(stringResource(android.R.string.cancel)) } },
            title = { Text(title) },
            text = { Text(message) },
        )
    }

    /**
     * A row of a card block: the tinted [icon], the [title] in [titleColor] with the [subtitle]
     * below, and at the end [trailingIcon] while enabled or [disabledTrailingIcon] when not; the
     * row's corners follow its [position] and a tap calls [onClick] while enabled.
     */
    @Composable
    fun ListItemRow(
        title: String,
        titleColor: Color,
        subtitle: String,
        enabled: Boolean,
        icon: Painter,
        iconTint: Color,
        trailingIcon: Painter,
        disabledTrailingIcon: Painter,
        trailingTint: Color,
        position: ListItemPosition,
        onClick: () -> Unit,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(position.shape)
                .background(MaterialTheme.colorScheme.surfaceContainer, position.shape)
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(painter = icon, contentDescription = null, tint = iconTint, modifier = Modifier.size(24.dp))
            Column(modifier = Modifier.weight(1f).padding(horizontal = 16.dp)) {
                Text(text = title, color = titleColor, style = MaterialTheme.typography.bodyMedium)
                if (subtitle.isNotEmpty()) {
                    Text(text = subtitle, style = MaterialTheme.typography.bodySmall)
                }
            }
            Icon(
                painter = if (enabled) trailingIcon else disabledTrailingIcon,
                contentDescription = null,
                tint = trailingTint,
                modifier = Modifier.size(24.dp),
            )
        }
    }
}
