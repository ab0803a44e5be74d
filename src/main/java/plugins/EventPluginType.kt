package plugins

/**
 * The stages of the analytics chain, in the order events pass them: first the plugins that run
 * before all others, then those that add to events, then those that deliver them.
 */
enum class EventPluginType {
    Before,
    Enrichment,
    Destination,
}
