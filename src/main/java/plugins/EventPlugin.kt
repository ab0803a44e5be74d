package plugins

import com.amplitude.core.events.BaseEvent as TrackedEvent
import com.amplitude.core.Amplitude as AnalyticsClient

/**
 * A step that analytics events pass through on their way to delivery.
 */
interface EventPlugin {
    /** Called once when the plugin is added to [amplitude]. */
    fun setup(amplitude: AnalyticsClient)

    /** The event to pass on, changed or as it is, or null to drop it. */
    fun intercept(event: TrackedEvent): TrackedEvent?

    /** Where in the chain the plugin runs. */
    fun type(): EventPluginType
}
