/*
 * Observer callback that turns a list of NotificationOption values into a button sublabel, then
 * points the button at the matching settings screen. Kind 0 summarises the first option's selected
 * value as a formatted duration. Any other kind summarises which options have a selection.
 */
package app.notification2

import android.content.Context
import app.context.UiUtils
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.ElementButton
import notification.options.NotificationOption
import kotlin.jvm.internal.Lambda
import java.util.Locale

internal class SubLabelUpdater(
    private val button: ElementButton,
    private val host: NotificationSettingsFragment,
    private val context: Context,
    private val kind: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            // A null list, an empty list, a null selected value or a null result from
            // formatDuration all fall back to currently_not_syncing.
            0 -> {
                val list = p1 as List<NotificationOption>?
                val text = if (list != null) {
                    val current = list.firstOrNull()
                    if (current != null) {
                        val selected = current.selected
                        if (selected != null) {
                            val formatted = UiUtils.formatDuration(
                                selected.toInt(),
                                host.hostFragment.getString(2131951702),
                                "",
                                host.hostFragment.resources,
                            )
                            formatted ?: host.hostFragment.getString(R.string.currently_not_syncing)
                        } else {
                            host.hostFragment.getString(R.string.currently_not_syncing)
                        }
                    } else {
                        host.hostFragment.getString(R.string.currently_not_syncing)
                    }
                } else {
                    host.hostFragment.getString(R.string.currently_not_syncing)
                }
                button.setSubLabel(text)
                // Kind 0 pairs with the payment settings screen in SettingsLaunchClickListener.
                button.setOnClickListener(SettingsLaunchClickListener(host, context, 0))
            }
            else -> {
                val list = p1 as List<NotificationOption>?
                val empty = emptyList<NotificationOption>()
                // An option counts as selected when its selected field is non-null; a null list
                // gives zero options and zero selected.
                var selected: List<NotificationOption> = empty
                if (list != null) {
                    for (option in list) {
                        if (option.selected != null) {
                            selected = selected.plus(option)
                        }
                    }
                }
                val all = list ?: empty
                when {
                    // This branch is checked first, so more than three selected but not all leaves
                    // the sublabel empty; for example, 4 of 6 selected shows an empty string.
                    selected.size > 3 && selected.size < all.size -> {
                        button.setSubLabel("")
                    }
                    // Equal sizes include 0 of 0, so a null or empty list shows all_selected
                    // rather than none_selected.
                    selected.size == all.size -> {
                        button.setSubLabel(host.hostFragment.getString(R.string.all_selected))
                    }
                    selected.isEmpty() -> {
                        button.setSubLabel(host.hostFragment.getString(R.string.none_selected))
                    }
                    else -> {
                        // The remaining cases join the names with ", " and lowercase every name
                        // after the first, for example Tickets and Agreements give "Tickets,
                        // agreements".
                        val result = StringBuilder()
                        var index = 0
                        for (option in selected) {
                            val current = index++
                            var name = option.name
                            if (current != 0) {
                                name = name.lowercase(Locale.ENGLISH)
                            }
                            val text = if (current < selected.size - 1) {
                                name + ", "
                            } else {
                                name
                            }
                            result.append(text)
                        }
                        button.setSubLabel(result.toString())
                    }
                }
                // Other kinds pair with the ticket settings screen.
                button.setOnClickListener(SettingsLaunchClickListener(host, context, 1))
            }
        }
    }
}
