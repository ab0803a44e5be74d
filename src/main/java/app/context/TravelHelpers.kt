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
import app.graphql.type.Modes
import app.graphql.type.TransportModes
import app.transit.graphql.TripsQuery
import app.travel.adapter2.FilterIndicatorItem
import app.ui2.DateUtils
import app.ticket2.TicketWrapper
import app.validity.TicketValidity
import common.TimeFormatter
import com.apollographql.apollo3.api.Optional
import helpers.toLocation
import java.time.ZonedDateTime
import no.calvadex.mobile.R
import no.calvadex.mobile.reise.model.entur.TransportationType
import no.calvadex.mobile.reise.model.entur.TravelSearch

/**
 * Helpers that the app reaches under one name: cursor columns, the backed-up device list, the
 * confirmation dialog and the card list row.
 */
object TravelHelpers {

    /**
     * The validity line of a ticket card at [timeMillis]: when a pending ticket starts, until when
     * a valid one lasts (nothing for one without an end), or when an ended one ended; [withDate]
     * shows the date before the time.
     */
    @JvmStatic
    fun formatTicketValidity(context: Context, timeMillis: Long, ticket: TicketWrapper, withDate: Boolean): CharSequence {
        val end = ticket.endTime()
        return when (ticket.getStatusAt(timeMillis)) {
            TicketValidity.BEFORE_VALID -> context.getString(R.string.ticket_not_yet_valid,
                TimeFormatter.formatDateTime(ticket.startTime(), context, false, withDate, true, 2))
            TicketValidity.VALID -> if (end == 0L) "" else context.getString(R.string.ticket_valid_until,
                TimeFormatter.formatDateTime(end, context, false, withDate, true, 2))
            TicketValidity.INVALID -> if (end == 0L) "" else context.getString(R.string.ticket_expired,
                TimeFormatter.formatDateTime(end, context, false, withDate, true, 2))
        }
    }

    /** [formatTicketValidity], under the name the ticket widget's rows read it by. */
    @JvmStatic
    fun validityText(context: Context, timeMillis: Long, ticket: TicketWrapper, withDate: Boolean): CharSequence =
        formatTicketValidity(context, timeMillis, ticket, withDate)

    /** The walking speed stored by the travel filter when none was chosen: 4.7 km/h. */
    private const val DEFAULT_WALK_SPEED = 17

    /** The walk reluctance choice stored by the travel filter when none was chosen: "normal". */
    private const val DEFAULT_WALK_RELUCTANCE = 1

    /**
     * The trip search for [search]: from and to its places, at its time (now when it has none),
     * departing or arriving by [TravelSearch.isAfter], with its transport types, its extra change
     * time (minutes, sent in seconds) and the walking speed and reluctance the travel filter
     * stored; [count] trips when given, else the server's number.
     */
    @JvmStatic
    fun buildTripRequest(search: TravelSearch, count: Int?, context: Context): TripsQuery {
        val walkPrefs = context.getSharedPreferences("walkPreferences", Context.MODE_PRIVATE)
        // The filter stores tenths of km/h above 3.0 km/h; the server takes m/s.
        val walkSpeed = (walkPrefs.getInt("walkSpeed", DEFAULT_WALK_SPEED) + 30) / 10.0 / 3.6
        // The same choice-to-reluctance table as the results screen's walk search.
        val walkReluctance = when (walkPrefs.getInt("walkReluctance", DEFAULT_WALK_RELUCTANCE)) {
            0 -> 7.0
            1 -> 4.0
            else -> 1.2
        }
        val transportModes = search.transportTypes
            .filter { it.isTransportMode }
            .map { TransportModes(transportMode = Optional.Present(it.toEnturTransportMode())) }
        return TripsQuery(
            from = search.fromPlace.toLocation(),
            to = search.toPlace.toLocation(),
            dateTime = (search.searchTime ?: ZonedDateTime.now()).format(DateUtils.offsetDateTimeFormatter),
            searchWindow = Optional.Absent,
            arriveBy = !search.isAfter,
            modes = Optional.Present(Modes(transportModes = Optional.Present(transportModes))),
            minimumTransferTime = search.extraTime?.let { Optional.Present(it * 60) } ?: Optional.Absent,
            banned = Optional.Absent,
            numTripPatterns = count?.let { Optional.Present(it) } ?: Optional.Absent,
            walkSpeed = Optional.Present(walkSpeed.toFloat()),
            walkReluctance = Optional.Present(walkReluctance.toFloat()),
        )
    }

    /**
     * The filter indicator row for [search]: how many transport types it uses when not all of
     * them, its extra change time when it has one, and the walking choices when they differ from
     * the filter's defaults; null parts are hidden.
     */
    @JvmStatic
    fun createWalkInfo(context: Context, search: TravelSearch): FilterIndicatorItem {
        val allTypes = TransportationType.values().count { it.isTransportMode }
        val activeTypes = search.transportTypes.count { it.isTransportMode }
        val extraTime = search.extraTime?.takeIf { it > 0 }
            ?.let { context.getString(R.string.integer_minutes, it.toString()) }
        val walkPrefs = context.getSharedPreferences("walkPreferences", Context.MODE_PRIVATE)
        val speed = walkPrefs.getInt("walkSpeed", DEFAULT_WALK_SPEED)
        val reluctance = walkPrefs.getInt("walkReluctance", DEFAULT_WALK_RELUCTANCE)
        val walkPreferences = if (speed == DEFAULT_WALK_SPEED && reluctance == DEFAULT_WALK_RELUCTANCE) {
            null
        } else {
            val speedText = context.getString(R.string.walking_speed, ((speed + 30) / 10.0f).toString())
            val reluctanceText = context.getString(
                when (reluctance) {
                    0 -> R.string.prefer
                    1 -> R.string.normal
                    else -> R.string.avoid
                },
            )
            "$speedText, $reluctanceText"
        }
        return FilterIndicatorItem(
            if (activeTypes < allTypes) activeTypes else null,
            extraTime,
            walkPreferences,
        )
    }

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
