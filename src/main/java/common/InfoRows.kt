package common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.compose.ListItemPosition

/**
 * Compiled-form entry to a row of a card block: the [leadingIcon] tinted [leadingTint], the
 * [title] with the [overline] above it and the [subtitle] below, and the [trailingIcon]; a
 * [selected] row is drawn on the selected container colour. The row's corners follow its
 * [position] in the block and a tap calls [onClick]. Bit i of [default] set takes the default
 * (none) for parameter i, as the compiled callers pass it; the icons' content descriptions are
 * [leadingDescription] and [trailingDescription].
 */
fun listItem(
    title: String,
    subtitle: String?,
    overline: String?,
    selected: Boolean,
    leadingIcon: Painter?,
    leadingTint: Color,
    leadingDescription: String?,
    trailingIcon: Painter?,
    trailingDescription: String?,
    position: ListItemPosition,
    onClick: () -> Unit,
    composer: Composer,
    changed: Int,
    changed1: Int,
    default: Int,
) {
    val sub = if ((default and 2) != 0) null else subtitle
    val over = if ((default and 4) != 0) null else overline
    val isSelected = if ((default and 8) != 0) false else selected
    val leading = if ((default and 16) != 0) null else leadingIcon
    val tint = if ((default and 32) != 0) Color.Unspecified else leadingTint
    val leadingText = if ((default and 64) != 0) null else leadingDescription
    val trailing = if ((default and 128) != 0) null else trailingIcon
    val trailingText = if ((default and 256) != 0) null else trailingDescription
    val content: @Composable () -> Unit = {
        val background = if (isSelected) {
            MaterialTheme.colorScheme.secondaryContainer
        } else {
            MaterialTheme.colorScheme.surfaceContainer
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(position.shape)
                .background(background, position.shape)
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (leading != null) {
                Icon(painter = leading, contentDescription = leadingText, tint = tint, modifier = Modifier.size(24.dp))
            }
            Column(modifier = Modifier.weight(1f).padding(horizontal = 16.dp)) {
                if (over != null) {
                    Text(text = over, style = MaterialTheme.typography.labelSmall)
                }
                Text(text = title, style = MaterialTheme.typography.bodyMedium)
                if (sub != null) {
                    Text(text = sub, style = MaterialTheme.typography.bodySmall)
                }
            }
            if (trailing != null) {
                Icon(painter = trailing, contentDescription = trailingText, modifier = Modifier.size(24.dp))
            }
        }
    }
    // Only the force bit of the caller's flags applies to the wrapping lambda.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
}

/**
 * Compiled-form entry to a link line of a card block: [title] drawn as a link, whose tap opens
 * [link] with the platform's handler for it (a link no app handles opens nothing). Bit 2 of
 * [default] (or no [modifier]) takes the plain modifier.
 */
fun infoLinkItem(title: String, link: String, modifier: Modifier?, composer: Composer, changed: Int, default: Int) {
    val linkModifier = if ((default and 4) != 0 || modifier == null) Modifier else modifier
    val content: @Composable () -> Unit = {
        val uriHandler = LocalUriHandler.current
        Text(
            text = title,
            modifier = linkModifier
                .clip(RoundedCornerShape(4.dp))
                .clickable { runCatching { uriHandler.openUri(link) } }
                .padding(vertical = 4.dp),
            color = MaterialTheme.colorScheme.primary,
            textDecoration = TextDecoration.Underline,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
}
