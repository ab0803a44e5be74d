/*
 * Declares an Enrichment-type plugin whose intercept returns each event as given; setup hands the
 * client to setAmplitude, which discards it.
 */
package analytics

import com.amplitude.core.events.BaseEvent as TrackedEvent
import plugins.EventPlugin
import plugins.EventPluginType
import com.amplitude.core.Amplitude as AnalyticsClient

/**
 * Enrichment plugin that passes events through unchanged.
 */
class EnrichmentPlugin : EventPlugin {
    override fun setup(amplitude: AnalyticsClient) {
        setAmplitude(amplitude)
    }

    override fun intercept(event: TrackedEvent): TrackedEvent {
        return event
    }

    override fun type(): EventPluginType {
        return EventPluginType.Enrichment

    }

    fun setAmplitude(amplitude: AnalyticsClient) {
        // The client is not kept.
    }

}
