/*
 * Draws one row of a lazy info list from items[index], receiving the item scope, index, Composer
 * and changed flags as untyped arguments. Rows whose type ordinal is 0 become list items with an
 * optional rendered icon, a tint, a trailing icon and a remembered click handler. Ordinal 1
 * becomes a padded link item, and any other type emits only an empty group. The row's position
 * within the grouped list comes from its index and the size of allItems.
 */
package app.ticket.notification

import androidx.compose.ui.graphics.asImageBitmap
import android.content.Context
import android.graphics.Color
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.compose.ListItemPosition
import app.concurrency.IconLoader
import app.model.parcel.InfoItem
import app.ui2.AppLog
import extensions.dpToPx
import common.infoLinkItem
import common.listItem

class InfoListItemLambda(
    val items: List<InfoItem>,
    val allItems: List<Any?>,
    val context: Context,
    val onClick: (InfoItem) -> Unit,
) : (Any?, Any?, Any?, Any?) -> Unit {

    override fun invoke(lazyItemScope: Any?, indexInstance: Any?, composerInstance: Any?, changedInstance: Any?) {
        val index = indexInstance as Int
        val composer = composerInstance as Composer
        val changed = changedInstance as Int
        // Flags the caller did not supply are filled in by comparing the scope and index with
        // their previous values. When the masked result equals 146 and the composer can skip, the
        // whole row is skipped.
        var dirty = changed
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.changed(lazyItemScope)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        val favoriteItem = items[index]
        val ordinal = favoriteItem.type.ordinal
        if (ordinal != 0) {
            if (ordinal != 1) {
                composer.startReplaceableGroup(-556876112)
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(-556877907)
                val modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp)
                infoLinkItem(favoriteItem.title, favoriteItem.link, modifier, composer, 384, 0)
                composer.endReplaceableGroup()
            }
        } else {
            composer.startReplaceableGroup(-556877634)
            // For example, with three entries in allItems, index 0 is TOP, 1 is CENTER and 2 is
            // BOTTOM. A single entry is SINGLE whatever the index.
            val position = if (
                allItems.size == 1
            ) {
                (ListItemPosition.SINGLE)
            } else if ((index == 0)) {
                (ListItemPosition.TOP)
            } else if ((index == allItems.size - 1)) {
                (ListItemPosition.BOTTOM)
            } else {
                (ListItemPosition.CENTER)
            }

            val iconName = favoriteItem.icon
            val mPainter = if (iconName != null) {
                // The icon asset is rendered at 24 dp converted to pixels in both directions. A
                // null bitmap leaves the row without a leading painter.
                val iconSize = 24.dpToPx(context)
                val iconBitmap = AppLog.renderPdfToBitmap(
                    iconName, iconSize, iconSize, true
                )
                if (iconBitmap != null) androidx.compose.ui.graphics.painter.BitmapPainter(iconBitmap.asImageBitmap()) else null
            } else {
                null
            }

            // Falls back to the default tint when the color is missing or invalid
            val colorInt = try {
                val iconColor = favoriteItem.iconColor
                // Color.parseColor throws IllegalArgumentException on a malformed string. The
                // catch turns that into the same resource colour used when iconColor is null.
                if (iconColor != null) Color.parseColor(iconColor) else ContextCompat.getColor(context, 2131099861)
            } catch (e: Exception) {
                ContextCompat.getColor(context, 2131099861)
            }
            val colorFilter = androidx.compose.ui.graphics.Color(colorInt)

            composer.startReplaceableGroup(-556876792)
            // Only the contact-form link gets no trailing icon. The load sits in its own
            // replaceable group.
            val icon = if (favoriteItem.link != "ruter://contactForm") {
                IconLoader.loadPainter(2131231235, composer, 6)
            } else {
                null
            }
            composer.endReplaceableGroup()

            composer.startReplaceableGroup(-1097439029)
            // The click lambda is rebuilt only when onClick is a different instance, favoriteItem
            // has changed, or nothing was remembered yet. Otherwise listItem receives the same
            // function across recompositions.
            val changedState = composer.changedInstance(onClick) or composer.changed(favoriteItem)
            var validInstance = composer.rememberedValue()
            if (changedState || validInstance === Composer.Empty) {
                validInstance = { onClick.invoke(favoriteItem) }
                composer.updateRememberedValue(validInstance)
            }
            @Suppress("UNCHECKED_CAST")
            val finalDestinationName = validInstance as () -> Unit
            composer.endReplaceableGroup()

            listItem(
                favoriteItem.title,
                null,
                null,
                false,
                mPainter,
                colorFilter,
                null,
                icon,
                null,
                position,
                finalDestinationName,
                composer,
                16813056,
                0,
                326
            )
            composer.endReplaceableGroup()
        }
    }
}
