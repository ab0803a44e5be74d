package shared

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.context.LinkText
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import no.calvadex.mobile.reise.model.entur.InfoLink

/**
 * Steps that the compiled-form composables repeat: the remembered interaction source of a field,
 * the slow path of storing a layout node's composite key hash, the comparison of a packed
 * compositing strategy, and one entry of the situation list.
 */
object ComposeHelpers {
    /**
     * A new interaction source, remembered in the composer's current slot (the caller has just
     * read that slot and found it empty).
     */
    @JvmStatic
    fun rememberInteractionSource(composer: Composer): MutableInteractionSource {
        val source = MutableInteractionSource()
        composer.updateRememberedValue(source)
        return source
    }

    /**
     * Stores [hash] as the node's remembered key and applies it to the node with [block]; the
     * caller has checked that the node is new or its key changed. [value] is the value applied,
     * the same hash.
     */
    @JvmStatic
    fun updateCompositeKeyHash(hash: Int, composer: Composer, value: Int, block: Any) {
        composer.updateRememberedValue(hash)
        // The block is the node's key-hash setter, a function of the node and the hash.
        @Suppress("UNCHECKED_CAST")
        composer.apply(value, block as Any?.(Int) -> Unit)
    }

    /** Whether the packed compositing strategy [strategy] is the one packed as [other]. */
    @JvmStatic
    fun strategyEquals(strategy: Int, other: Int): Boolean = strategy == other

    /**
     * One traffic situation in the situation list, run with the caller's composer: its [summary]
     * as a title, its [description] and [detail], the period it applies in (open-ended without
     * [endTime]; [now], the time the list was built, is not shown), the affected [lineCodes]
     * and [quayNames], and its [infoLinks]. Empty texts and lists are left out.
     */
    @JvmStatic
    fun situationItem(
        startTime: LocalDateTime,
        endTime: LocalDateTime?,
        summary: String,
        description: String,
        detail: String,
        lineCodes: List<String>,
        quayNames: List<String>,
        infoLinks: List<InfoLink>,
        now: LocalDateTime,
        composer: Composer,
        changed: Int
    ) {
        val item: @Composable () -> Unit = {
            Column(modifier = Modifier.padding(vertical = 8.dp)) {
                if (summary.isNotBlank()) Text(summary, style = MaterialTheme.typography.titleMedium)
                if (description.isNotBlank()) Text(description, style = MaterialTheme.typography.bodyMedium)
                if (detail.isNotBlank()) Text(detail, style = MaterialTheme.typography.bodyMedium)
                Text(startTime.format(PERIOD_FORMAT) + " – " + (endTime?.format(PERIOD_FORMAT) ?: ""), style = MaterialTheme.typography.bodySmall)
                if (lineCodes.isNotEmpty()) Text(lineCodes.joinToString(", "), style = MaterialTheme.typography.bodySmall)
                if (quayNames.isNotEmpty()) Text(quayNames.joinToString(", "), style = MaterialTheme.typography.bodySmall)
                for (link in infoLinks) LinkText(link.label, link.uri)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (item as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }

    private val PERIOD_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")
}
