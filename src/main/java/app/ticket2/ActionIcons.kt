package app.ticket2

import no.calvadex.mobile.reise.model.entur.TransportationType

/**
 * The icon of an action by the transport it is for: its transport sub-modes (the journey
 * planner's names, such as "localBus" or "cityTram") matched against the transport types' names.
 */
object ActionIcons {
    /** The black icon of the first sub-mode that names a transport type, or null when none does. */
    @JvmStatic
    fun forSubModes(subModes: List<String>): Int? = subModes.firstNotNullOfOrNull { subMode ->
        TransportationType.entries.firstOrNull {
            it.isTransportMode && it.apiName.isNotEmpty() && subMode.contains(it.apiName, ignoreCase = true)
        }?.iconResource
    }
}
